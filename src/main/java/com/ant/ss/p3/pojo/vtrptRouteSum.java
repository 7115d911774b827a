/*
 * Holds one vehicle route summary: start and end time and address, duration, and ignition, idle
 * and AC values. Every field except the integer key is a string. It is filled through the
 * ten-argument constructor or through the setters one field at a time, and read back through the
 * getters. Nothing is checked or converted on the way in or out.
 */
package com.ant.ss.p3.pojo;

public class vtrptRouteSum {	
	int pkid;
	String vname,stime,saddr,etime,eaddr,timeinmin,ignition,idl,ac;
		
	public vtrptRouteSum() {
		super();
	}

	
	/**
	 * Nine of the arguments are String, so swapping two of them still compiles but stores each
	 * value in the other's field.
	 */
	public vtrptRouteSum(int pkid, String vname, String stime, String saddr,
			String etime, String eaddr, String timeinmin, String ignition,
			String idl, String ac) {
		super();
		this.pkid = pkid;
		this.vname = vname;
		this.stime = stime;
		this.saddr = saddr;
		this.etime = etime;
		this.eaddr = eaddr;
		this.timeinmin = timeinmin;
		this.ignition = ignition;
		this.idl = idl;
		this.ac = ac;
	}


	public String getIgnition() {
		return ignition;
	}


	public void setIgnition(String ignition) {
		this.ignition = ignition;
	}


	public String getIdl() {
		return idl;
	}


	public void setIdl(String idl) {
		this.idl = idl;
	}


	public String getAc() {
		return ac;
	}


	public void setAc(String ac) {
		this.ac = ac;
	}


	public int getPkid() {
		return pkid;
	}


	public void setPkid(int pkid) {
		this.pkid = pkid;
	}


	public String getEaddr() {
		return eaddr;
	}


	public void setEaddr(String eaddr) {
		this.eaddr = eaddr;
	}


	public String getSaddr() {
		return saddr;
	}


	public void setSaddr(String saddr) {
		this.saddr = saddr;
	}


	

	public String getTimeinmin() {
		return timeinmin;
	}


	public void setTimeinmin(String timeinmin) {
		this.timeinmin = timeinmin;
	}


	

	public String getVname() {
		return vname;
	}


	public void setVname(String vname) {
		this.vname = vname;
	}


	public String getStime() {
		return stime;
	}


	public void setStime(String stime) {
		this.stime = stime;
	}


	public String getEtime() {
		return etime;
	}


	public void setEtime(String etime) {
		this.etime = etime;
	}
	
	
	
}
