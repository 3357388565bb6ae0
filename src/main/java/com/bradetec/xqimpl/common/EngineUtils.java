package com.bradetec.xqimpl.common;

/**
 * 
 * This class is a utility methods implementation
 * used in the XQ Engine implementation.
 */
public class EngineUtils 
{
	/**
	 * Address that also carries the owning step name, which equals() compares as well.
	 */
	public static class AddressImpl extends XQAbstractAddressImpl
	{
        // name of PU that owns the step (when m_type==PROCESS)
        String m_ownerStepName = null; 

		/**
		 * Constructs an address.
		 * 
		 * @param name name of address
		 * @param type valid values are:
		 * <UL>
		 * <LI> ENDPOINT
		 * <LI> PROCESS
		 * <LI> SERVICE
		 * <LI> REPLY_TO
		 * </UL>
		 */
        public AddressImpl(String name, int type) 
		{
            super(name, type);
		}

		/**
		 * Constructs an address.
		 * 
		 * @param name name of address
		 * @param typeName type names supported are:
		 * <UL>
		 * <LI> ENDPOINT
		 * <LI> PROCESS
		 * <LI> SERVICE
		 * <LI> REPLY_TO
		 * </UL>
		 */
        public AddressImpl(String name, String typeName) 
		{
            super(name, typeName);
		}

		/**
		 * Constructs an address.
		 * 
		 * @param name name of address
		 * @param typeName type names supported are:
		 * <UL>
		 * <LI> ENDPOINT
		 * <LI> PROCESS
		 * <LI> SERVICE
		 * <LI> REPLY_TO
		 * </UL>
		 * @param ownerStepName name of PU that owns this step
		*/
		public AddressImpl(String name, String typeName, String ownerStepName) 
		{
			super(name, typeName);

			// The owner step name is not checked or included in toString(), so hashCode() ignores
			// it.
			m_ownerStepName = ownerStepName;
		}

		/**
			* Checks if specified object is equivalent.
		* 
			* @param object Object to compare
			* 
		* @return boolean true if specified object is equal
		*/
		public boolean equals(Object object) 
		{
			// Name, type and step must match first; the owner step name only narrows the result
			// further.
			if ( ! super.equals(object) )
			{
				return false;
			}

			if ( object instanceof AddressImpl )
			{
				AddressImpl otherAddress = (AddressImpl)object;

				if ( m_ownerStepName == null )
				{
					return otherAddress.m_ownerStepName == null;
				} 
				else
				{
					return m_ownerStepName.equals( otherAddress.m_ownerStepName );
				}
			}
			else
			{
				// When compared against a plain XQAbstractAddressImpl, the owner step name is
				// ignored, so equality is not symmetric.
				return true;
			}
		}
	}
}
