/*
 * Checked exception used throughout this package to reject values or cancel changes; it has only
 * Exception's four standard constructors.
 */
package jp.quaverex.pirka.iop.tool.core.business;

public class InterfaceException
	extends Exception
{
	public InterfaceException()
	{
		super();
	}

	public InterfaceException(
		String s)
	{
		super(s);
	}

	public InterfaceException(
		String s,
		Throwable throwable)
	{
		super(s, throwable);
	}

	public InterfaceException(
		Throwable throwable)
	{
		super(throwable);
	}
}
