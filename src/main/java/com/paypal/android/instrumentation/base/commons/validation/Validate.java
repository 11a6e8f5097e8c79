/*
 * Records the same kinds of checks as Assert without throwing. A failing check builds an
 * exception, catches it at once and hands it to formatError. formatError wraps the exception's
 * message and stack trace in an Error and passes it to errors.putError. Since nothing propagates,
 * every step of a check runs, so one call can record several Errors. For example,
 * Argument.isNotEmpty("", "", errors) records one Error for the empty argument name and a second
 * for the empty value.
 */
package com.paypal.android.instrumentation.base.commons.validation;

import com.paypal.android.instrumentation.base.commons.exception.InvalidArgumentException;
import com.paypal.android.instrumentation.base.commons.exception.InvalidStateException;
import com.paypal.android.instrumentation.base.commons.exception.NullArgumentException;

public class Validate {
	/**
	 * These names are recorded when a check's own name or message parameter is invalid.
	 */
	public static final String ARGUMENT_NAME = "argumentName";
	public static final String ERROR_MESSAGE = "errorMessage";

	/**
	 * @param <T>
	 *            Exception type
	 * @param errors
	 *            Error holder
	 * @param e
	 *            Exception/Error
	 */
	private static <T extends RuntimeException> void formatError(Errors errors, T e) {
		// The stack trace is filled in when the exception is constructed, so its top frames are
		// inside this class's check method, followed by the caller's frames.
		StackTraceElement[] elements = e.getStackTrace();
		String message = e.getMessage();
		errors.putError(new Error(message, elements));
	}

	private static class _RecursionSafe {
		public static class AssertArgument {
		    /**
		     * This records an Error instead of throwing: NullArgumentException for null,
		     * InvalidArgumentException for "", and nothing otherwise. Argument uses it to check
		     * names and messages without calling itself.
		     */
		    public static void isNotNullNorEmpty(String argumentName, String argumentValue, Errors errors) {
		        isNotNullNorEmpty(argumentName, argumentValue, "Value must not be null nor empty string!", errors);
		    }
		    public static void isNotNullNorEmpty(String argumentName, String argumentValue, String errorMessage, Errors errors) {
		        if (argumentValue == null) {
		        	try {
		            throw new NullArgumentException(argumentName, errorMessage);
		         	} catch (NullArgumentException nullArgumentException) {
						formatError(errors, nullArgumentException);
					}
		        }
		        else if (isEmpty(argumentValue)) {
		        	try {
		            throw new InvalidArgumentException(argumentName, argumentValue, errorMessage);
		          	} catch (InvalidArgumentException invalidArgumentException) {
						formatError(errors, invalidArgumentException);
					}
		        }
		    }
		    
		    public static boolean isNotNullNorEmpty(String argumentValue) {
		    	return ( argumentValue != null && !isEmpty(argumentValue) );
		    }
		    
		    /**
		     * Reads length(), so it needs a non-null value; each caller here checks for null first
		     * or only reaches it in the non-null branch.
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
	    public static void isValid(boolean condition, Errors errors) {
	        isValid(condition, "Validation failed!", errors);
	    }
	    
        /**
         * The message is checked first but the method goes on. An empty message records one Error
         * and, if the condition is false, a second InvalidStateException with that empty message.
         */
        public static void isValid(boolean condition, String errorMessage, Errors errors) {
        	Argument.isNotNullNorEmpty(ERROR_MESSAGE, errorMessage, errors);
	        if (!condition) {
	        	try {
	            throw new InvalidStateException(errorMessage);
	        	} catch (InvalidStateException invalidStateException) {
					formatError(errors, invalidStateException);
				}
	        }
	    }
	} // State
	
	public static class Argument {
	    
		public static void isNull(String argumentName, Object argumentValue, Errors errors) {
		    isNull(argumentName, argumentValue, "Value must be null!", errors);
		}
		public static void isNull(String argumentName, Object argumentValue, String errorMessage, Errors errors) {
		    isNotNullNorEmpty(ARGUMENT_NAME, argumentName, errors);
		    isNotNullNorEmpty(ERROR_MESSAGE, errorMessage, errors);
		    
		    if (argumentValue != null) {
		        try {
		    	// For a non-null value this records a NullArgumentException built from name, value
		    	// and message. Assert.Argument.isNull throws InvalidArgumentException in the same
		    	// case.
		    	throw new NullArgumentException(argumentName, argumentValue, errorMessage);
		        } catch (NullArgumentException nullArgumentException) {
					formatError(errors, nullArgumentException);
				}
		    }
		}
		
        public static void isNotNull(String argumentName, Object argumentValue, Errors errors) {
            isNotNull(argumentName, argumentValue, "Value must not be null!", errors);
        }
        public static void isNotNull(String argumentName, Object argumentValue, String errorMessage, Errors errors) {
            isNotNullNorEmpty(ARGUMENT_NAME, argumentName, errors);
            isNotNullNorEmpty(ERROR_MESSAGE, errorMessage, errors);
            
            if (argumentValue == null) {
            	try {
                // For a null value this records an InvalidArgumentException with only the name and
                // message. Assert.Argument.isNotNull throws NullArgumentException in the same
                // case.
                throw new InvalidArgumentException(argumentName, errorMessage);
            	} catch (InvalidArgumentException invalidArgumentException) {
					formatError(errors, invalidArgumentException);
				}
            }
        }
        
	    public static void isEmpty(String argumentName, String argumentValue, Errors errors) {
	        isEmpty(argumentName, argumentValue, "Value must be empty string!", errors);
	    }
	    public static void isEmpty(String argumentName, String argumentValue, String errorMessage, Errors errors) {
	        isNotNullNorEmpty(ARGUMENT_NAME, argumentName, errors);
	        // A null value records an Error under "argumentValue". The null guard below then skips
	        // the length check, so isEmpty("x", null, errors) adds exactly one Error instead of
	        // failing.
	        isNotNull("argumentValue", argumentValue, errors);
	        isNotNullNorEmpty(ERROR_MESSAGE, errorMessage, errors);
	        if (argumentValue != null && _RecursionSafe.AssertArgument.isNotEmpty(argumentValue)) {
	        	try {
	            throw new InvalidArgumentException(argumentName, argumentValue, errorMessage);
	        	} catch (InvalidArgumentException invalidArgumentException) {
					formatError(errors, invalidArgumentException);
				}
	        }
	    }
	    
	    public static void isNotEmpty(String argumentName, String argumentValue, Errors errors) {
            isNotEmpty(argumentName, argumentValue, "Value must not be empty string!", errors);
        }
	    public static void isNotEmpty(String argumentName, String argumentValue, String errorMessage, Errors errors) {
	        isNotNullNorEmpty(ARGUMENT_NAME, argumentName, errors);
	        // As in isEmpty, a null value is recorded once here and the guard below stops the
	        // empty test from reading it.
	        isNotNull("argumentValue", argumentValue, errors);
	        isNotNullNorEmpty(ERROR_MESSAGE, errorMessage, errors);
	        if (argumentValue != null && _RecursionSafe.AssertArgument.isEmpty(argumentValue)) {
	        	try {
	            throw new InvalidArgumentException(argumentName, argumentValue, errorMessage);
	        	} catch (InvalidArgumentException invalidArgumentException) {
					formatError(errors, invalidArgumentException);
				}
	        }
	    }
	    
        public static void isNullOrEmpty(String argumentName, String argumentValue, Errors errors) {
            isNullOrEmpty(argumentName, argumentValue, "Value must be null or empty string!", errors);
        }
        public static void isNullOrEmpty(String argumentName, String argumentValue, String errorMessage, Errors errors) {
            _RecursionSafe.AssertArgument.isNotNullNorEmpty(ARGUMENT_NAME, argumentName, errors);
            _RecursionSafe.AssertArgument.isNotNullNorEmpty(ERROR_MESSAGE, errorMessage, errors);
            // The check passes for null or "" and records InvalidArgumentException for any
            // non-empty string.
            if (_RecursionSafe.AssertArgument.isNotNullNorEmpty(argumentValue)) {
            	try {
                throw new InvalidArgumentException(argumentName, argumentValue, errorMessage);
            	} catch (InvalidArgumentException invalidArgumentException) {
					formatError(errors, invalidArgumentException);
				}
            }
        }
        
	    public static void isNotNullNorEmpty(String argumentName, String argumentValue, Errors errors) {
	        isNotNullNorEmpty(argumentName, argumentValue, "Value must not be null nor empty string!", errors);
	    }
	    /**
	     * A null value and an empty value are recorded with different exception types, matching
	     * Assert's throwing version.
	     */
	    public static void isNotNullNorEmpty(String argumentName, String argumentValue, String errorMessage, Errors errors) {
	        _RecursionSafe.AssertArgument.isNotNullNorEmpty(ARGUMENT_NAME, argumentName, errors);
	        _RecursionSafe.AssertArgument.isNotNullNorEmpty(ERROR_MESSAGE, errorMessage, errors);
	        if (argumentValue == null) {
	        	try {
	            throw new NullArgumentException(argumentName, errorMessage);
	        	} catch (NullArgumentException nullArgumentException) {
					formatError(errors, nullArgumentException);
				}
	        }
	        else if (_RecursionSafe.AssertArgument.isEmpty(argumentValue)) {
	        	try {
	            throw new InvalidArgumentException(argumentName, argumentValue, errorMessage);
	        	} catch (InvalidArgumentException invalidArgumentException) {
					formatError(errors, invalidArgumentException);
				}
	        }
	    }
	    
	    public static void isValid(boolean condition, Errors errors) {
	        isValid(condition, "Validation failed!", errors);
	    }
	    /**
	     * An empty message is recorded, and then a false condition is recorded too, as an
	     * IllegalArgumentException with no argument name.
	     */
	    public static void isValid(boolean condition, String errorMessage, Errors errors) {
	    	isNotNullNorEmpty(ERROR_MESSAGE, errorMessage, errors);
	    	
	        if (!condition) {
	        	try {
	            throw new IllegalArgumentException(errorMessage);
	          } catch (IllegalArgumentException illegalArgumentException) {
					formatError(errors, illegalArgumentException);
				}
	        }
	    }
	    
	    public static void isValid(String argumentName, Object argumentValue, boolean condition, Errors errors) {
	    	Validate.Argument.isValid(argumentName, argumentValue, condition, "Validation failed!", errors);
	    }
	    /**
	     * Name and message problems are recorded, but the condition is still evaluated. A failure
	     * records NullArgumentException for a null value; the else-try records
	     * InvalidArgumentException for any other value.
	     */
	    public static void isValid(String argumentName, Object argumentValue, boolean condition, String errorMessage, Errors errors) {
	    	_RecursionSafe.AssertArgument.isNotNullNorEmpty(ARGUMENT_NAME, argumentName, errors);
	    	_RecursionSafe.AssertArgument.isNotNullNorEmpty(ERROR_MESSAGE, errorMessage, errors);
	        
	    	if (!condition) {
	    		if (argumentValue == null) {
	    			try {
	    				throw new NullArgumentException(argumentName, errorMessage);
	    			} catch (NullArgumentException nullArgumentException) {
	    				formatError(errors, nullArgumentException);
	    			}
	    		}
	    		
	    		else try {
	    			throw new InvalidArgumentException(argumentName, argumentValue, errorMessage);
	    		} catch (InvalidArgumentException invalidArgumentException) {
					formatError(errors, invalidArgumentException);
				}
	    	}
	    }

	} // Argument
}
