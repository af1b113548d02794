package com.welravia.common.model;

/**
 * <p>
 * 验证AU 返回实体
 * </p>
 * 
 * 
 */
public class VerifyAU extends ModelBase {
    /**
     * {“result”: 0}
     */
    private int result;

    /**
     * Returns 0 both for {"result": 0} and when the key is missing.
     */
    public int getResult() {
        return result;
    }

}
