/*
 * Precondition checks that throw on failure. Argument tests a named value and throws
 * NullArgumentException or InvalidArgumentException; its unnamed isValid throws
 * IllegalArgumentException instead. State throws InvalidStateException. Each check first validates
 * its own error message, and those that take an argument name validate that too, so a null or
 * empty name or message throws before the value is tested. The short overloads supply a default
 * message.
 */
package com.paypal.android.instrumentation.base.commons.validation;

import com.paypal.android.instrumentation.base.commons.exception.InvalidArgumentException;
import com.paypal.android.instrumentation.base.commons.exception.InvalidStateException;
import com.paypal.android.instrumentation.base.commons.exception.NullArgumentException;

public class Assert {
	/**
	 * These names are reported when a check's own name or message parameter is invalid.
	 */
	public static final String ARGUMENT_NAME = "argumentName";
	public static final String ERROR_MESSAGE = "errorMessage";
	
	/**
	 * These methods call only each other and the exception constructors, never Argument. That lets
	 * Argument.isNotNullNorEmpty check its own name and message without calling itself endlessly.
	 */
	private static class _RecursionSafe {
		public static class AssertArgument {
		    public static void isNotNullNorEmpty(String argumentName, String argumentValue) {
		        isNotNullNorEmpty(argumentName, argumentValue, "Value must not be null nor empty string!");
		    }
		    public static void isNotNullNorEmpty(String argumentName, String argumentValue, String errorMessage) {
		        if (argumentValue == null) {
		            throw new NullArgumentException(argumentName, errorMessage);
		        }
		        
		        if (isEmpty(argumentValue)) {
		            throw new InvalidArgumentException(argumentName, argumentValue, errorMessage);
		        }
		    }
		    
		    public static boolean isNotNullNorEmpty(String argumentValue) {
		    	return ( argumentValue != null && !isEmpty(argumentValue) );
		    }
		    
		    /**
		     * Reads length(), so a null value throws NullPointerException; every caller here rules
		     * out null first.
		     */
		    public static boolean isEmpty(String argumentValue) {
		        return (argumentValue.length() == 0);
		    }

		    public static boolean isNotEmpty(String argumentValue) {
		        return (argumentValue.length() > 0);
		    }
		}
	} // _RecursionSafe
	
	public static class State {
	    public static void isValid(boolean condition) {
	        isValid(condition, "Validation failed!");
	    }
	    
        /**
         * The message is checked before the condition, so an empty message throws even when the
         * condition holds.
         */
        public static void isValid(boolean condition, String errorMessage) {
        	Argument.isNotNullNorEmpty(ERROR_MESSAGE, errorMessage);
	        if (!condition) {
	            throw new InvalidStateException(errorMessage);
	        }
	    }
	}
	
	public static class Argument {
	    
		public static void isNull(String argumentName, Object argumentValue) {
		    isNull(argumentName, argumentValue, "Value must be null!");
		}
		public static void isNull(String argumentName, Object argumentValue, String errorMessage) {
		    isNotNullNorEmpty(ARGUMENT_NAME, argumentName);
		    isNotNullNorEmpty(ERROR_MESSAGE, errorMessage);
		    
		    if (argumentValue != null) {
		        throw new InvalidArgumentException(argumentName, argumentValue, errorMessage);
		    }
		}
		
        public static void isNotNull(String argumentName, Object argumentValue) {
            isNotNull(argumentName, argumentValue, "Value must not be null!");
        }
        public static void isNotNull(String argumentName, Object argumentValue, String errorMessage) {
            isNotNullNorEmpty(ARGUMENT_NAME, argumentName);
            isNotNullNorEmpty(ERROR_MESSAGE, errorMessage);
            
            if (argumentValue == null) {
                throw new NullArgumentException(argumentName, errorMessage);
            }
        }
        
	    public static void isEmpty(String argumentName, String argumentValue) {
	        isEmpty(argumentName, argumentValue, "Value must be empty string!");
	    }
	    public static void isEmpty(String argumentName, String argumentValue, String errorMessage) {
	    	isNotNullNorEmpty(ARGUMENT_NAME, argumentName);
	        // A null value is reported under the name "argumentValue", not the caller's name, and
	        // it is caught before the message is checked.
	        isNotNull("argumentValue", argumentValue);
	        isNotNullNorEmpty(ERROR_MESSAGE, errorMessage);
	        if (_RecursionSafe.AssertArgument.isNotEmpty(argumentValue)) {
	            throw new InvalidArgumentException(argumentName, argumentValue, errorMessage);
	        }
	    }
	    
	    public static void isNotEmpty(String argumentName, String argumentValue) {
            isNotEmpty(argumentName, argumentValue, "Value must not be empty string!");
        }
	    public static void isNotEmpty(String argumentName, String argumentValue, String errorMessage) {
	    	isNotNullNorEmpty(ARGUMENT_NAME, argumentName);
	        isNotNull("argumentValue", argumentValue);
	        isNotNullNorEmpty(ERROR_MESSAGE, errorMessage);
	        // At this point the value is known to be non-null, so the length read cannot fail.
	        if (_RecursionSafe.AssertArgument.isEmpty(argumentValue)) {
	            throw new InvalidArgumentException(argumentName, argumentValue, errorMessage);
	        }
	    }
	    
        public static void isNullOrEmpty(String argumentName, String argumentValue) {
            isNullOrEmpty(argumentName, argumentValue, "Value must be null or empty string!");
        }
        /**
         * The check passes for null or "" and throws InvalidArgumentException for any non-empty
         * string.
         */
        public static void isNullOrEmpty(String argumentName, String argumentValue, String errorMessage) {
            _RecursionSafe.AssertArgument.isNotNullNorEmpty(ARGUMENT_NAME, argumentName);
            _RecursionSafe.AssertArgument.isNotNullNorEmpty(ERROR_MESSAGE, errorMessage);
            if (_RecursionSafe.AssertArgument.isNotNullNorEmpty(argumentValue)) {
                throw new InvalidArgumentException(argumentName, argumentValue, errorMessage);
            }
        }
        
	    public static void isNotNullNorEmpty(String argumentName, String argumentValue) {
	        isNotNullNorEmpty(argumentName, argumentValue, "Value must not be null nor empty string!");
	    }
	    /**
	     * Null and empty are told apart by the exception type: NullArgumentException for null,
	     * InvalidArgumentException for "".
	     */
	    public static void isNotNullNorEmpty(String argumentName, String argumentValue, String errorMessage) {
	        _RecursionSafe.AssertArgument.isNotNullNorEmpty(ARGUMENT_NAME, argumentName);
	        _RecursionSafe.AssertArgument.isNotNullNorEmpty(ERROR_MESSAGE, errorMessage);
	        
	        if (argumentValue == null) {
	            throw new NullArgumentException(argumentName, errorMessage);
	        }
	        
	        if (_RecursionSafe.AssertArgument.isEmpty(argumentValue)) {
	            throw new InvalidArgumentException(argumentName, argumentValue, errorMessage);
	        }
	    }
	    
	    public static void isValid(boolean condition) {
	        isValid(condition, "Validation failed!");
	    }
	    /**
	     * Unlike the named form, this throws the standard IllegalArgumentException and reports no
	     * argument name.
	     */
	    public static void isValid(boolean condition, String errorMessage) {
	    	isNotNullNorEmpty(ERROR_MESSAGE, errorMessage);
	        if (!condition) {
	            throw new IllegalArgumentException(errorMessage);
	        }
	    }

	    public static void isValid(String argumentName, Object argumentValue, boolean condition) {
	    	Assert.Argument.isValid(argumentName, argumentValue, condition, "Validation failed!");
	    }
	    /**
	     * The value is only looked at when the condition fails. In that case a null value gives
	     * NullArgumentException and any other value gives InvalidArgumentException.
	     */
	    public static void isValid(String argumentName, Object argumentValue, boolean condition, String errorMessage) {
	    	_RecursionSafe.AssertArgument.isNotNullNorEmpty(ARGUMENT_NAME, argumentName);
	    	_RecursionSafe.AssertArgument.isNotNullNorEmpty(ERROR_MESSAGE, errorMessage);
	        if (!condition) {
	            if (argumentValue == null) {
	                throw new NullArgumentException(argumentName, errorMessage);
	            }
	            
	            throw new InvalidArgumentException(argumentName, argumentValue, errorMessage);
	        }
	    }
	} // Argument

}
