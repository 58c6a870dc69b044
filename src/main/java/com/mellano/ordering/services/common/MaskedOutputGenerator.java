package com.mellano.ordering.services.common;

/**
 *
 * @param <T> the return type of this interface.
 */
public interface MaskedOutputGenerator <T>
{
  /***
   *masking the supplied output according to the requested Mask.
   * @param output relevant output to be masked.
   * @param parameter additional parameters for the masking.
   * @return the masked output.
   */
  T maskOutput(T output, Object...parameter);
}
