package com.welravia.common.model;

import java.io.Serializable;

/**
 * <p>
 * 实体类基类
 * </p>
 * 
 */
public class ModelBase implements Serializable {

}
