/*
 * Configuration entry of string fields plus a nested params list of the same type, so entries can
 * form a tree. Equality depends on id alone, getShow_hint turns the raw show_hint string into a
 * boolean, and clone gives a shallow copy.
 */
package cn.branonex.baojia.model.config;

import android.text.TextUtils;

import java.util.List;

public class ConfigItem implements Cloneable {
    private String activity_text;
    private String activity_url;
    private String code;
    private String ctime;
    private String deleted;
    private String id;
    private String name;
    private String order;
    /**
     * Child entries; each child is itself a ConfigItem and may hold its own params.
     */
    private List<ConfigItem> params;
    private String show_hint;
    private String type;
    
    @Override
    public boolean equals(Object o) {
    	// Two items with the same id are equal even if every other field differs, and
    	// TextUtils.equals treats two null ids as equal. For null or a non-ConfigItem,
    	// Object.equals compares identity and so returns false.
    	if (o instanceof ConfigItem) {
			ConfigItem config = (ConfigItem) o;
			return TextUtils.equals(getId(), config.getId());
		}
    	return super.equals(o);
    }
    
    public String getActivity_text() {
        return activity_text;
    }

    public String getActivity_url() {
        return activity_url;
    }

    public String getCode() {
        return code;
    }

    public String getCtime() {
        return ctime;
    }

    public String getDeleted() {
        return deleted;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOrder() {
        return order;
    }

    public List<ConfigItem> getParams() {
        return params;
    }

    public boolean getShow_hint() {
    	// True only for the exact string "1"; null, "0" or any other value gives false.
    	return TextUtils.equals(show_hint, "1");
    }
    
    public String getType() {
        return type;
    }

    public void setActivity_text(String activity_text) {
        this.activity_text = activity_text;
    }

    public void setActivity_url(String activity_url) {
        this.activity_url = activity_url;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public void setDeleted(String deleted) {
        this.deleted = deleted;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setParams(List<ConfigItem> params) {
        this.params = params;
    }

    public void setShow_hint(String show_hint) {
		this.show_hint = show_hint;
	}
    
    public void setType(String type) {
        this.type = type;
    }
    
    @Override
    public ConfigItem clone() {
    	ConfigItem clone = null;
		try {
			// Object.clone copies field references, so the copy shares this item's params list and
			// its children. On CloneNotSupportedException the trace is printed and null is
			// returned.
			clone = (ConfigItem) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
    	return clone;
    }

}
