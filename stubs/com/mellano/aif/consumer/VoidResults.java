// Stand-in for the maker's adapter integration framework (outside code, not available): the results of an operation that gives none back.
package com.mellano.aif.consumer;

public class VoidResults implements OperationResults {
}
