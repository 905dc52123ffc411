// Stands in for the Baidu navigation SDK's RGLineItem (a host program that can't run here).
package com.baidu.navisdk.ui.routeguide.model;

public class RGLineItem {
}
