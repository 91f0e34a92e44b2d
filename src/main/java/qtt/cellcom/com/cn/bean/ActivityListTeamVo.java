/*
 * Describes one team of an event: age range as strings, gender and isFull as ints, id, name,
 * number2 and price.
 */
package qtt.cellcom.com.cn.bean;

public class ActivityListTeamVo {
	private String ageMax;
	private String ageMin;
	private int gender;
	private String id;
	private int isFull;
	private String name;
	private String number2;
	/**
	 * A boxed Double that may be null; unboxing it to double then throws NullPointerException.
	 */
	private Double price;

	public String getAgeMax() {
		return ageMax;
	}

	public String getAgeMin() {
		return ageMin;
	}

	public int getGender() {
		return gender;
	}

	public String getId() {
		return id;
	}

	public int getIsFull() {
		return isFull;
	}

	public String getName() {
		return name;
	}

	public String getNumber2() {
		return number2;
	}

	public Double getPrice() {
		return price;
	}
}
