package com.obtenix.zyj.bean;

import java.util.List;

/**
 * A section of updownlist.php; typeCode trade, gainian or diyu marks a sector block.
 */
public class UpdownItemSuper {

    private String name;
    private String typeCode;
    private List<Product> data;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public List<Product> getData() {
        return data;
    }

    public void setData(List<Product> data) {
        this.data = data;
    }
}
