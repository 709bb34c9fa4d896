// Stand-in for the China Telecom account SDK (cn.com.chinatelecom.account): no carrier network here, so it answers unavailable.
package cn.com.chinatelecom.account.api;

/** Asks the carrier gateway for the number; answers that the carrier network is not there. */
public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    public static a_2 a() {
        return INSTANCE;
    }

    public void a(CtSetting setting, c_2 callback) {
        callback.a("{\"result\":-8001,\"msg\":\"no carrier data network\"}");
    }
}
