/*
 * Read-only holder of a count, two integer totals, a car number, a URL, an extra text field and a
 * list of PeccancyDetail entries. Values are only read here, through getters, and add_content has
 * no getter.
 */
package com.welravia.sem4.phone.message.bean;

import com.welravia.common.model.ModelBase;
import com.welravia.common.model.PeccancyDetail;

import java.util.List;

public class ExtendData extends ModelBase{
	private int count;
	private int sumFine;
	private int sumPoint;
	private String carNum;
	private String url;
	private String add_content;
	private List<PeccancyDetail> list;

	public String getCarNum() {
		return carNum;
	}

	public int getCount() {
		return count;
	}

	public List<PeccancyDetail> getList() {
		return list;
	}

	public int getSumFine() {
		return sumFine;
	}

	public int getSumPoint() {
		return sumPoint;
	}

	public String getUrl() {
		return url;
	}
}
