package de.weltadex.ipn.htmlform;

/**
 *  used to pass error messages into a well defined 
 *  place so they can be reported to the user.
 *
 */
interface MessageHandler
{
  /**
   * Implementations here pass the message on to a successor or present it to the user.
   */
  void handleMessage(Message msg);
}
