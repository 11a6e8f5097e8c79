/*
 * Persists context variables in Android shared preferences through SharedPreferenceUtil, keyed by
 * the variable's name alone. save writes Integer and Boolean as their string text, String as is,
 * and HashSet as a string set. getBy reads the same key back and converts it by the id's class.
 * Other classes are not written, getAll returns an empty list, and removeBy leaves stored
 * preferences in place.
 */
package com.paypal.android.instrumentation.base.commons.context;

import android.content.Context;

import com.paypal.android.instrumentation.base.commons.lang.Optional;
import com.paypal.android.instrumentation.base.util.SharedPreferenceUtil;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SharedPrefVariableRepository extends ContextVariableRepository
{
	private final Context _context;

	public SharedPrefVariableRepository(
			final Context context)
	{
		_context = context;
	}

	@Override
	public void save(final ContextVariable variable)
	{
		// The class is not part of the key, so ("x", Integer) and ("x", String) share one
		// preference and overwrite each other.
		final ContextVariable.VariableId id = variable.getId();
		final Class<? extends Serializable> type = id.getType();
		final String varId = id.getId();
		if (type.equals(Integer.class))
		{
			SharedPreferenceUtil.setPreference(_context, varId, ((Integer) variable.getValue()).toString());
		}
		else if (type.equals(String.class))
		{
			SharedPreferenceUtil.setPreference(_context, varId, (String) variable.getValue());
		}
		else if (type.equals(Boolean.class))
		{
			SharedPreferenceUtil.setPreference(_context, varId, ((Boolean) variable.getValue()).toString());
		}
		else if (type.equals(HashSet.class))
		{
			SharedPreferenceUtil.setPreference(_context, varId, (Set<String>)variable.getValue());
		}
	}

	@Override
	public Optional<ContextVariable> getBy(final ContextVariable.VariableId variableId)
	{
		// For a class other than the four handled here, a stored string still yields a present
		// variable, but one with no value, so hasValue is false.
		final ContextVariable variable = new ContextVariable(variableId);
		final Class<? extends Serializable> type = variableId.getType();
		final String varId = variableId.getId();

		if(type.equals(HashSet.class))
		{
			final HashSet<String> set = (HashSet<String>)SharedPreferenceUtil.getStringSetPreference(_context, varId);
			if(set == null)
			{
				return Optional.absent();
			}
			variable.setValue(set);
			return Optional.of(variable);

		}


		final String result = SharedPreferenceUtil.getStringPreference(_context, varId, null);

		if (result == null)
		{
			return Optional.absent();
		}

		// Example: an Integer 42 is stored as "42" and read back through Integer.valueOf("42").
		// Non-numeric text makes Integer.valueOf throw NumberFormatException, and Boolean.valueOf
		// gives false for any text except "true" in any letter case.
		if (type.equals(Integer.class))
		{
			variable.setValue(Integer.valueOf(result));
		}
		else if (type.equals(String.class))
		{
			variable.setValue(result);
		}
		else if (type.equals(Boolean.class))
		{
			variable.setValue(Boolean.valueOf(result));
		}

		return Optional.of(variable);
	}

	@Override
	public List<ContextVariable> getAll()
	{
		return Collections.emptyList();
	}

	@Override
	public void removeBy(final ContextVariable.VariableId variableId)
	{

	}
}
