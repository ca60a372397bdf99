package ssyx.longlive.course.models;

/**
 * Holds three String settings for login. Each is null until set, and nothing here gives the values
 * a meaning.
 */
public class LoginOpt_Module {
	private String yatibang;
	private String wrong;
	private String charge;

	/**
	 * @return the yatibang
	 */
	public String getYatibang() {
		return yatibang;
	}

	/**
	 * @param yatibang the yatibang to set
	 */
	public void setYatibang(String yatibang) {
		this.yatibang = yatibang;
	}

	/**
	 * @return the wrong
	 */
	public String getWrong() {
		return wrong;
	}

	/**
	 * @param wrong the wrong to set
	 */
	public void setWrong(String wrong) {
		this.wrong = wrong;
	}

	/**
	 * @return the charge
	 */
	public String getCharge() {
		return charge;
	}

	/**
	 * @param charge the charge to set
	 */
	public void setCharge(String charge) {
		this.charge = charge;
	}

    /**
     * Prints all three fields; unset ones show as null.
     */
    @Override
    public String toString() {
        return "LoginOpt_Module [yatibang=" + yatibang + ", wrong=" + wrong
                + ", charge=" + charge + "]";
    }

}
