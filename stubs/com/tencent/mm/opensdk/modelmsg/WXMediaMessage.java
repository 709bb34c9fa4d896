// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk): only what the app calls; no WeChat app here.
package com.tencent.mm.opensdk.modelmsg;

/** A message to share: a web page or an image, with title, description and thumbnail. */
public class WXMediaMessage {
    public String title;
    public String description;
    public byte[] thumbData;
    public Object mediaObject;

    public WXMediaMessage(WXWebpageObject webpage) {
        mediaObject = webpage;
    }

    public WXMediaMessage(WXImageObject image) {
        mediaObject = image;
    }
}
