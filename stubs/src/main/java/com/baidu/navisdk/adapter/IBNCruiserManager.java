// Stands in for the Baidu navigation SDK's cruise manager (a host program that can't run here).
package com.baidu.navisdk.adapter;

public interface IBNCruiserManager {
    boolean isCruiserStarted();

    void stopCruise();
}
