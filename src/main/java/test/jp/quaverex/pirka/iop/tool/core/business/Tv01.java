/*
 * Holds an id, a name and a list of Include2 entries, each with its own id and text field; only
 * getters and setters, the list is kept by reference and stays null until set.
 */
package test.jp.quaverex.pirka.iop.tool.core.business;

import java.util.List;

public class Tv01 {

	private Integer				id;
	private String				name;
	private List<Include2>		listInclude2;

	public Integer getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public List<Include2> getListInclude2() {
		return listInclude2;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setListInclude2(List<Include2> listInclude2) {
		this.listInclude2 = listInclude2;
	}

	/**
	 * Non-static inner class, so each instance needs an enclosing Tv01 (outer.new Include2());
	 * creating one does not add it to that Tv01's list.
	 */
	public class Include2 {

		private Integer		id;
		private String		abc;

		public Integer getId() {
			return id;
		}

		public String getAbc() {
			return abc;
		}

		public void setId(Integer id) {
			this.id = id;
		}

		public void setAbc(String abc) {
			this.abc = abc;
		}

	}


}
