/*
 * Unchecked exception for failures while building a header; because it extends RuntimeException,
 * callers need not declare or catch it.
 */
package it.csi.csiui.csiuicore.component.header.exception;

public class HeaderCreationException extends RuntimeException {


	private static final long serialVersionUID = -3024917609971682456L;

	/**
	 * No message or cause, so getMessage returns null.
	 */
	public HeaderCreationException()
    {
    }

    public HeaderCreationException( final String pMessage, final Throwable pThrowable )
    {
        super( pMessage, pThrowable );
    }

    public HeaderCreationException( final String pMessage )
    {
        super( pMessage );
    }

    public HeaderCreationException( final Throwable pThrowable )
    {
        super( pThrowable );
    }
}
