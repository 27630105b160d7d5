/*
 * Process definition record holding the model XML together with the key, the status and the engine
 * definition id used to start instances.
 */
package com.lc.ibps.bpmn.persistence.entity;

import com.lc.ibps.bpmn.api.model.define.IBpmDefine;
import javax.persistence.*;

@Entity
public class BpmDefinePo extends AbstractPo implements IBpmDefine {

	private String defKey;
	private String name;
	private String typeId;
	/**
	 * Holds an IBpmDefine.STATE key. start refuses any value other than deploy's key, while drafts
	 * may be saved under any status.
	 */
	private String status;
	private String formKey;
	/**
	 * Engine process definition id, which start passes to the instance builder's
	 * processDefinitionId.
	 */
	private String actDefId;
	/**
	 * Large object column, because it holds a whole BPMN document; flowImageXml returns it
	 * unchanged.
	 */
	@Lob
	private String bpmnXml;

	public String getDefKey() {
		return defKey;
	}

	public void setDefKey(String defKey) {
		this.defKey = defKey;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getFormKey() {
		return formKey;
	}

	public void setFormKey(String formKey) {
		this.formKey = formKey;
	}

	public String getActDefId() {
		return actDefId;
	}

	public void setActDefId(String actDefId) {
		this.actDefId = actDefId;
	}

	public String getBpmnXml() {
		return bpmnXml;
	}

	public void setBpmnXml(String bpmnXml) {
		this.bpmnXml = bpmnXml;
	}
}
