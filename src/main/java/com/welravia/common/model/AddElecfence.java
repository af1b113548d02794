/*
 * Reply after adding an electronic fence, exposing only the new fence id.
 */
package com.welravia.common.model;

public class AddElecfence extends ModelBase{

	private String id;

	public String getId() {
		return id;
	}

}
