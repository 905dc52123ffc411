// Stands in for the Baidu navigation SDK's UrlEncode (an internal class, not served).
package com.baidu.mapframework.nirvana.annotation;

public @interface UrlEncode {
    enum UrlEncodeType {
        JAVA
    }
}
