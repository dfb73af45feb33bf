/*
 * Checked exception without a message; GHQueryItemsTask treats catching it as a failed query.
 */
package com.evsavan.gohelsinki;

public class GHInvalidQueryException extends Exception
{
	private static final long serialVersionUID = -4079468794974977277L;

	public GHInvalidQueryException()
	{
		super();
	}
}
