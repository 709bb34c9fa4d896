/*
 * Holds permission name strings as compile-time constants in a nested permission class, each one
 * prefixed with the application package name.
 */
package com.garsavik.beilehu.android;

public final class Manifest {
   /**
    * Being static final String constants, these values are inlined into code that refers to them.
    */
   public static final class permission {
     public static final String BROADCAST_PERMISSION = "com.garsavik.beilehu.android.heytap.msp.mobad.BROADCAST_PERMISSION";
     public static final String C2D_MESSAGE = "com.garsavik.beilehu.android.permission.C2D_MESSAGE";
     public static final String MESSAGE = "com.garsavik.beilehu.android.push.permission.MESSAGE";
     public static final String MIPUSH_RECEIVE = "com.garsavik.beilehu.android.permission.MIPUSH_RECEIVE";
     public static final String PROCESS_PUSH_MSG = "com.garsavik.beilehu.android.hihonor.permission.PROCESS_PUSH_MSG";
     public static final String PUSH_PROVIDER = "com.garsavik.beilehu.android.permission.PUSH_PROVIDER";
     public static final String PUSH_WRITE_PROVIDER = "com.garsavik.beilehu.android.permission.PUSH_WRITE_PROVIDER";
     public static final String TT_PANGOLIN = "com.garsavik.beilehu.android.openadsdk.permission.TT_PANGOLIN";
   }
}
