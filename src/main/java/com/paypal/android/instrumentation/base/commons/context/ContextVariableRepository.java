/*
 * Fixes RepositoryImpl's entity and id types for context variables. Its id resolver yields null
 * for every variable, and its overrides store nothing and return null. Working storage therefore
 * comes from subclasses that override save and getBy.
 */
package com.paypal.android.instrumentation.base.commons.context;

import com.paypal.android.instrumentation.base.commons.dao.RepositoryImpl;
import com.paypal.android.instrumentation.base.commons.lang.Action;
import com.paypal.android.instrumentation.base.commons.lang.Optional;

import java.util.List;

public class ContextVariableRepository extends RepositoryImpl<ContextVariable, ContextVariable.VariableId> {
    public ContextVariableRepository() {
        // Subclasses key variables by ContextVariable.getId rather than through this resolver.
        super(new Action<ContextVariable.VariableId, ContextVariable>() {
            @Override
            public ContextVariable.VariableId invoke(ContextVariable contextVariable) {
                return null;
            }
        });
    }

	@Override
	public List<ContextVariable> getAll() {
		return null;
	}

	@Override
	public void save(ContextVariable entity) {

	}

	@Override
	public Optional<ContextVariable> getBy(ContextVariable.VariableId id) {
		return null;
	}

	@Override
	public void saveAll(List<ContextVariable> entities) {

	}

	@Override
	public void removeBy(ContextVariable.VariableId id) {

	}

	@Override
	public void removeAll() {

	}
}
