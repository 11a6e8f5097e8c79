/*
 * Keeps context variables in a HashMap inside this object, keyed by their VariableId, so values
 * last only as long as the instance does.
 */
package com.paypal.android.instrumentation.base.commons.context;

import com.paypal.android.instrumentation.base.commons.lang.Optional;

import java.util.HashMap;
import java.util.Map;

public class MemoryVariableRepository extends ContextVariableRepository
{
	/**
	 * This map is separate from the inherited _entities, and the getAll, removeAll and saveAll
	 * this class inherits never read or write it.
	 */
	protected final Map<ContextVariable.VariableId, ContextVariable> _variables = new HashMap<ContextVariable.VariableId, ContextVariable>();

	@Override
	public void save(final ContextVariable variable)
	{
		// A null variable is ignored, and saving again under an equal id replaces the earlier
		// entry.
		if (variable == null)
		{
			return;
		}
		final ContextVariable.VariableId id = variable.getId();
		_variables.put(id, variable);
	}

	@Override
	public Optional<ContextVariable> getBy(final ContextVariable.VariableId variableId)
	{
		return Optional.of(_variables.get(variableId));
	}

	@Override
	public void removeBy(final ContextVariable.VariableId variableId)
	{
		if (_variables.containsKey(variableId))
		{
			_variables.remove(variableId);
		}
	}
}
