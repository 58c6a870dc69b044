// Stand-in for the maker's adapter integration framework (outside code, not available): the base of an operation's results.
package com.mellano.aif.consumer;

import java.io.Serializable;

public class OperationResults implements Serializable {
}
