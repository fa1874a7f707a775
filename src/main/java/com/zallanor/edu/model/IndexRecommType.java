/*
 * Describes one category of recommendations: its id, name, logo URL, class, visibility flag,
 * window id and sort index. The class is Serializable, and each getter and setter simply reads or
 * writes its matching field.
 */
package com.zallanor.edu.model;

import java.io.Serializable;

public class IndexRecommType implements Serializable {
	
	private String typeId;
    
    private String typeName;
    
    private String typeLogoUrl;
    
    /**
     * typeClass, typeVisible and typeSortIndex are plain ints; no setter limits their values, and
     * each reads 0 until set.
     */
    private int typeClass;
    
    private int typeVisible;
    
    /**
     * Stored as a bare String id; nothing here checks it against any other record.
     */
    private String windowId;
    
    private int typeSortIndex;

    public String getTypeId() {
    	
    	return typeId;
    	
    }

	public void setTypeId(String typeId) {
		
		this.typeId = typeId;
		
	}
	

	public String getTypeName() {
		
		return typeName;
		
	}

	public void setTypeName(String typeName) {
		
		this.typeName = typeName;
		
	}

	public int getTypeVisible() {
		
		return typeVisible;
		
	}

	public void setTypeVisible(int typeVisible) {
		
		this.typeVisible = typeVisible;
		
	}

	public String getWindowId() {
		
		return windowId;
		
	}

	public void setWindowId(String windowId) {
		
		this.windowId = windowId;
		
	}

	public int getTypeSortIndex() {
		
		return typeSortIndex;
		
	}

	public void setTypeSortIndex(int typeSortIndex) {
		
		this.typeSortIndex = typeSortIndex;
		
	}

	public int getTypeClass() {
		
		return typeClass;
		
	}

	public void setTypeClass(int typeClass) {
		
		this.typeClass = typeClass;
		
	}

	public String getTypeLogoUrl() {
		return typeLogoUrl;
	}

	public void setTypeLogoUrl(String typeLogoUrl) {
		this.typeLogoUrl = typeLogoUrl;
	}
   
	
}
