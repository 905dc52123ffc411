// Stands in for the Baidu navigation SDK's guide config (a host program that can't run here): the plain guide view takes no settings.
package com.baidu.navisdk.adapter.struct;

import android.os.Bundle;

public class BNGuideConfig {
    public static class Builder {
        public Builder params(Bundle params) {
            return this;
        }

        public BNGuideConfig build() {
            return new BNGuideConfig();
        }
    }
}
