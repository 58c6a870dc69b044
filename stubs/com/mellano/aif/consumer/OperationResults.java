// Stand-in for the maker's adapter integration framework (outside code, not available): the mark of an operation's results.
package com.mellano.aif.consumer;

import java.io.Serializable;

public interface OperationResults extends Serializable {
}
