/*
 * Holds one value under a VariableId made of a name and a class. setValue keeps a value only when
 * its runtime class equals the id's class exactly, so a mismatched value is dropped without error.
 * UNDEFINED is a shared sentinel with no id that throws on any read or write of its value, while
 * its hasValue returns false.
 */
package com.paypal.android.instrumentation.base.commons.context;

import com.paypal.android.instrumentation.base.commons.dao.GenericEntity;

import java.io.Serializable;

public class ContextVariable implements GenericEntity<ContextVariable.VariableId>
{
	private VariableId _id;
	private Object _value;

	public static final ContextVariable UNDEFINED = new ContextVariable(null)
	{
		@Override
		public <T> void setValue(final T object)
		{
			throw new UnsupportedOperationException("cant set value of undefined context variable");
		}

		@Override
		public <T> T getValue()
		{
			throw new IllegalStateException("value is absent");
		}
	};

	public ContextVariable(final VariableId id)
	{
		_id = id;
	}

	@SuppressWarnings("unchecked")
	public <T> T getValue()
	{
		return (T) _value;
	}

	/**
	 * Because the match is exact, a HashSet is accepted for HashSet.class but a LinkedHashSet is
	 * not; a null argument throws NullPointerException when getClass is called.
	 */
	public <T> void setValue(final T object)
	{
		if (object.getClass().equals(_id._type))
		{
			_value = object;
		}
	}

	@Override
	public VariableId getId()
	{
		return _id;
	}

	public boolean hasValue()
	{
		return _value != null;
	}

	/**
	 * Two ids are equal only when both the name and the class match, so the same name with
	 * different classes gives separate keys.
	 */
	public static class VariableId implements Serializable
	{
		private String _id;
		private Class<? extends Serializable> _type;

		public VariableId(final String id, final Class<? extends Serializable> type)
		{
			_id = id;
			_type = type;
		}

		public Class<? extends Serializable> getType()
		{
			return _type;
		}

		public String getId()
		{
			return _id;
		}

		@Override
		public boolean equals(final Object o)
		{
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;

			final VariableId that = (VariableId) o;

			if (!_id.equals(that._id)) return false;
			if (!_type.equals(that._type)) return false;

			return true;
		}

		@Override
		public int hashCode()
		{
			int result = _id.hashCode();
			result = 31 * result + _type.hashCode();
			return result;
		}
	}

}
