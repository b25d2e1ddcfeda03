/*
 * Checked exception whose only content is a message.
 */
package com.calnevan.svr.exception;

public class TransaccionException extends Exception
{
    public TransaccionException(String message)
    {
        super(message);
    }
}
