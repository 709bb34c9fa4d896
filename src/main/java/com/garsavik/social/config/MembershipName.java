/*
 * String identifiers for the two membership tiers, matched as exact text.
 */
package com.garsavik.social.config;

public class MembershipName {

    /**
     *   SVIP 标识
     */
    public static final String SUPERVIP = "com.garsavik.supervip";

    /**
     *   BEILEHUVIP 标识
     */
    public static final String BEILEHUVIP = "com.garsavik.beilehu.vip";
}
