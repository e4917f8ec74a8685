/*
 * Serializable holder for an audio record's ids and path, with no paging fields; like AudioBase,
 * it adds a fixed server prefix to the stored audio path only when it is read.
 */
package com.dravero.youxiaobang.entity.base;

import java.io.Serializable;

public class AudioBase2 implements Serializable{
	private static final long serialVersionUID = 4448011446687807051L;
	//AudioBase 记录数  ；  AudioBase2 没有记录数
	private String CtrId;
	private String Audio;
	private String TaId;
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
	public String getCtrId() {
		return CtrId;
	}
	public void setCtrId(String ctrId) {
		CtrId = ctrId;
	}
	public String getAudio() {
		return "http://203.0.113.10:8080/mobileServer/" + Audio;
	}
	public void setAudio(String audio) {
		Audio = audio;
	}
	public String getTaId() {
		return TaId;
	}
	public void setTaId(String taId) {
		TaId = taId;
	}
	/**
	 * Prints the raw stored Audio value, not the prefixed form that getAudio returns.
	 */
	@Override
	public String toString() {
		return "AudioBase2{CtrId='" + CtrId + "', Audio='" + Audio
				+ "', TaId='" + TaId + "'}";
	}
	

}
