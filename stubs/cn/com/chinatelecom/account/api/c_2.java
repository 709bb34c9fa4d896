// Stand-in for the China Telecom account SDK (cn.com.chinatelecom.account): no carrier network here, so it answers unavailable.
package cn.com.chinatelecom.account.api;

/** Receives the SDK's JSON answer: {"result":0,"data":{...}} on success. */
public abstract class c_2 {
    public abstract void a(String result);
}
