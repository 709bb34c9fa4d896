// Stand-in for Mob SMSSDK (cn.smssdk): no SMS gateway here, a code request sends nothing.
package cn.smssdk;

public class SMSSDK {

    public static void getVerificationCode(String country, String phone) {
    }
}
