// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk): only what the app calls; no WeChat app here.
package com.tencent.mm.opensdk.modelmsg;

public class WXWebpageObject {
    public String webpageUrl;
}
