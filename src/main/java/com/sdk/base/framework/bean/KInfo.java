package com.sdk.base.framework.bean;

import java.io.Serializable;

/**
 * One SIM as the engine sees it: its IMSI ("is"), ICCID ("ic") and whether it is the SIM that
 * carries mobile data ("idfd"). BeanJsonSerializer writes these fields by name.
 */
public class KInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The field names are the keys BeanJsonSerializer writes, so renaming one changes the output.
	 */
	private String is;
	private String ic;
	private boolean idfd;

	public KInfo() {
	}

	public KInfo(String is, String ic, boolean idfd) {
		this.is = is;
		this.ic = ic;
		this.idfd = idfd;
	}

	public String getIs() {
		return is;
	}

	public String getIc() {
		return ic;
	}

	public boolean isIdfd() {
		return idfd;
	}
}
