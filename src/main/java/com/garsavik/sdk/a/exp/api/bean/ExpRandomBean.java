/*
 * Holds the ten experiment random values exp1 to exp10, which ExpRandomBiz parses from cached
 * JSON. The fields keep whatever number was set, even one outside the range, but every getter
 * clamps it to 0..100 through filterErrorData. Both map converters and getExpPValue read through
 * those getters, so their callers see clamped values. toString instead prints the raw fields.
 */
package com.garsavik.sdk.a.exp.api.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 下发实验随机数类
 */
@SuppressWarnings("unused")
public class ExpRandomBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps Java-serialized instances readable after the class changes,
     * as long as the fields stay compatible.
     */
    private static final long serialVersionUID = -4761716640386972748L;
    /**
     * 实验1 随机值0~100
     */
    private int exp1;
    /**
     * 实验2 随机值0~100
     */
    private int exp2;
    /**
     * 实验3 随机值0~100
     */
    private int exp3;
    /**
     * 实验4 随机值0~100
     */
    private int exp4;
    /**
     * 实验5 随机值0~100
     */
    private int exp5;
    /**
     * 实验6 随机值0~100
     */
    private int exp6;
    /**
     * 实验7 随机值0~100
     */
    private int exp7;
    /**
     * 实验8 随机值0~100
     */
    private int exp8;
    /**
     * 实验9 随机值0~100
     */
    private int exp9;
    /**
     * 实验10 随机值0~100
     */
    private int exp10;

    /**
     * 仅限定exp1~exp10
     * 其他获取方式 见{@link #toMapParams(ExpRandomBean)}
     * @param expKey exp1~exp10
     * @return int 0~100;
     */
    public int getExpPValue(String expKey){
        // Builds the full ten-entry map on every call and looks up the key; any other key misses
        // and gives 0, for example "exp11" returns 0, and so does null, because HashMap accepts a
        // null lookup.
        Integer pValue = toMapParams(this).get(expKey);
        return pValue !=null ? pValue:0;
    }

    /**
     * 过滤错误数据，0<=n<=100
     *
     * @param exp int
     * @return int
     */
    private int filterErrorData(int exp) {
        // Both bounds are inclusive: -5 becomes 0, 130 becomes 100, and 0, 42 and 100 pass through
        // unchanged.
        if (exp < 0) {
            return 0;
        }
        if (exp > 100) {
            return 100;
        }
        return exp;
    }

    public int getExp1() {
        return filterErrorData(exp1);
    }

    public void setExp1(int exp1) {
        this.exp1 = exp1;
    }

    public int getExp2() {
        return filterErrorData(exp2);
    }

    public void setExp2(int exp2) {
        this.exp2 = exp2;
    }

    public int getExp3() {
        return filterErrorData(exp3);
    }

    public void setExp3(int exp3) {
        this.exp3 = exp3;
    }

    public int getExp4() {
        return filterErrorData(exp4);
    }

    public void setExp4(int exp4) {
        this.exp4 = exp4;
    }

    public int getExp5() {
        return filterErrorData(exp5);
    }

    public void setExp5(int exp5) {
        this.exp5 = exp5;
    }

    public int getExp6() {
        return filterErrorData(exp6);
    }

    public void setExp6(int exp6) {
        this.exp6 = exp6;
    }

    public int getExp7() {
        return filterErrorData(exp7);
    }

    public void setExp7(int exp7) {
        this.exp7 = exp7;
    }

    public int getExp8() {
        return filterErrorData(exp8);
    }

    public void setExp8(int exp8) {
        this.exp8 = exp8;
    }

    public int getExp9() {
        return filterErrorData(exp9);
    }

    public void setExp9(int exp9) {
        this.exp9 = exp9;
    }

    public int getExp10() {
        return filterErrorData(exp10);
    }

    public void setExp10(int exp10) {
        this.exp10 = exp10;
    }

    @Override
    public String toString() {
        // Uses the raw fields, not the getters, so a stored 130 prints here as 130 while getExp1
        // returns 100.
        return "ExpRandomBean{" +
                "exp1=" + exp1 +
                ", exp2=" + exp2 +
                ", exp3=" + exp3 +
                ", exp4=" + exp4 +
                ", exp5=" + exp5 +
                ", exp6=" + exp6 +
                ", exp7=" + exp7 +
                ", exp8=" + exp8 +
                ", exp9=" + exp9 +
                ", exp10=" + exp10 +
                '}';
    }

    /**
     * 此方法已弃用 <br/>
     * 请使用  {@link #toMapParams(ExpRandomBean)}
     *
     * @param bean ExpRandomBean
     * @return Map
     */
    @Deprecated()
    public static Map<String, Object> toMap(ExpRandomBean bean) {
        // Same keys and clamped values as toMapParams, but with Object values; a null bean gives
        // all ten keys mapped to 0, not an empty map.
        Map<String, Object> map = new HashMap<>();
        map.put("exp1", bean == null ? 0 : bean.getExp1());
        map.put("exp2", bean == null ? 0 : bean.getExp2());
        map.put("exp3", bean == null ? 0 : bean.getExp3());
        map.put("exp4", bean == null ? 0 : bean.getExp4());
        map.put("exp5", bean == null ? 0 : bean.getExp5());
        map.put("exp6", bean == null ? 0 : bean.getExp6());
        map.put("exp7", bean == null ? 0 : bean.getExp7());
        map.put("exp8", bean == null ? 0 : bean.getExp8());
        map.put("exp9", bean == null ? 0 : bean.getExp9());
        map.put("exp10", bean == null ? 0 : bean.getExp10());
        return map;
    }

    /**
     * 转换成Map
     *
     * @param bean ExpRandomBean
     * @return Map(key:exp1,value:int)
     */
    public static Map<String, Integer> toMapParams(ExpRandomBean bean) {
        // Returns a new mutable HashMap on each call, so changes to it do not write back to the
        // bean; a null bean gives all ten keys set to 0.
        Map<String, Integer> map = new HashMap<>();
        map.put("exp1", bean == null ? 0 : bean.getExp1());
        map.put("exp2", bean == null ? 0 : bean.getExp2());
        map.put("exp3", bean == null ? 0 : bean.getExp3());
        map.put("exp4", bean == null ? 0 : bean.getExp4());
        map.put("exp5", bean == null ? 0 : bean.getExp5());
        map.put("exp6", bean == null ? 0 : bean.getExp6());
        map.put("exp7", bean == null ? 0 : bean.getExp7());
        map.put("exp8", bean == null ? 0 : bean.getExp8());
        map.put("exp9", bean == null ? 0 : bean.getExp9());
        map.put("exp10", bean == null ? 0 : bean.getExp10());
        return map;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
