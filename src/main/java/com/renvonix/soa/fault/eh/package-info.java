/**
 * Binds every JAXB element in this package to the common namespace, qualified.
 */
@XmlSchema(namespace = "http://xmlns.renvonix.com/EO/Common/1.0", elementFormDefault = XmlNsForm.QUALIFIED)
package com.renvonix.soa.fault.eh;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
