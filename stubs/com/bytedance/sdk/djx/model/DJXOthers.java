// Stand-in for the djx SDK's extra result data, which the app doesn't read.
package com.bytedance.sdk.djx.model;

public class DJXOthers {
}
