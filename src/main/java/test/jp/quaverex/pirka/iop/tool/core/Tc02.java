/*
 * Builds a Tv01 with an id and a name, creates an Include2 through that instance, then reads the
 * list size.
 */
package test.jp.quaverex.pirka.iop.tool.core;

import test.jp.quaverex.pirka.iop.tool.core.business.Tv01;

public class Tc02 {

	public static void main(String[] args) {

		Tv01	tv01 = new Tv01();
		tv01.setId(100);
		tv01.setName("sample");

		Tv01.Include2	include2 = tv01.new Include2();
		include2.setAbc("aaa");
		include2.setId(222);

		tv01.getListInclude2().size();

	}

}
