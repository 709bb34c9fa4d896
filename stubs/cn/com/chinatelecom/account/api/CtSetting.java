// Stand-in for the China Telecom account SDK (cn.com.chinatelecom.account): no carrier network here, so it answers unavailable.
package cn.com.chinatelecom.account.api;

/** Request settings (time-outs); the default ones are used when null is passed. */
public class CtSetting {
}
