/*
 * Records one referral event: car and series ids, a position, refer and submit strings, an
 * attached RankInfo and a timestamp kept in seconds.
 */
package cn.branonex.baojia.model;

public class ReferLogEntry {
	private String carId;
	private String pos;
	private String refer;
	private RankInfo referInfo;
	private String serialId;
	private String submit;
	private long timestamp;

	public String getCarId() {
		return carId;
	}

	public String getPos() {
		return pos;
	}

	public String getRefer() {
		return refer;
	}

	public RankInfo getReferInfo() {
		return referInfo;
	}

	public String getSerialId() {
		return serialId;
	}

	public String getSubmit() {
		return submit;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setCarId(String carId) {
		this.carId = carId;
	}

	public void setPos(String pos) {
		this.pos = pos;
	}

	public void setRefer(String refer) {
		this.refer = refer;
	}

	public void setReferInfo(RankInfo referInfo) {
		this.referInfo = referInfo;
	}

	public void setSerialId(String serialId) {
		this.serialId = serialId;
	}

	public void setSubmit(String submit) {
		this.submit = submit;
	}

	/**
	 * Takes milliseconds but stores whole seconds and drops the remainder, so 1999 gives 1;
	 * getTimestamp therefore returns seconds, not the value passed in.
	 */
	public void setTimestamp(long milliseconds) {
		timestamp = milliseconds / 1000l;
	}

}
