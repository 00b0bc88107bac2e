package com.bytedance.sdk.openadsdk.core;

/**
 * Stand-in for the Pangle SDK's internal model objects, whose fields carry short names. One class
 * serves every link of the chain from an ad object to its material metadata.
 */
final class Node {
    Object zj;
    Object q;
    Object i;
    Object k;
    Object kp;
    Object om;
    Object kj;
    Object a;
    Object d;
    Object u;
    Object o;
    Object yl;
    Object wn;
    Object jr;
}
