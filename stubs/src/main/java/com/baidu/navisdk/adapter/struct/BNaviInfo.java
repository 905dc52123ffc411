// Stands in for the Baidu navigation SDK's BNaviInfo (a host program that can't run here).
package com.baidu.navisdk.adapter.struct;

public class BNaviInfo {
}
