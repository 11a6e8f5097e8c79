/*
 * Wraps a ContextVariableRepository so callers can create, look up and store variables that are
 * keyed by a name and a class. newVariable returns the stored variable when one exists under the
 * same id. Otherwise it returns a new variable that is not stored until save is called with it.
 * getVariable returns the UNDEFINED sentinel instead of an empty result.
 */
package com.paypal.android.instrumentation.base.commons.context;

import com.paypal.android.instrumentation.base.commons.lang.Optional;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.model.AbstractModel;

import java.io.Serializable;

public class AbstractContext extends AbstractModel
{
	private final ContextVariableRepository _repository;

	public AbstractContext(final ContextVariableRepository repository)
	{
		_repository = repository;
	}

	public void save(final ContextVariable variable)
	{
		_repository.save(variable);
	}

	/**
	 * Example: newVariable("count", 5, Integer.class) builds the id ("count", Integer); if nothing
	 * is stored the new variable holds 5, and if one is stored the argument 5 is ignored.
	 */
	public <T extends Serializable> ContextVariable newVariable(final String id, final T value,
																	 final Class<T> type)
	{
		final ContextVariable.VariableId variableId = new ContextVariable.VariableId(id, type);
		final Optional<ContextVariable> result = _repository.getBy(variableId);
		if (result.hasValue())
		{
			return result.getValue();
		}

		final ContextVariable variable = new ContextVariable(variableId);
		variable.setValue(value);
		return variable;
	}

	public ContextVariable getVariable(final ContextVariable.VariableId variableId)
	{
		final Optional<ContextVariable> result = _repository.getBy(variableId);
		if (result.hasValue())
		{
			return result.getValue();
		}
		else
		{
			return ContextVariable.UNDEFINED;
		}
	}

	/**
	 * Reports the context as never empty, whatever the repository holds.
	 */
	@Override
	public boolean isEmpty()
	{
		return false;
	}
}
