/*
 * Writes a flow's body: the inherited activity children first, then an optional links wrapper,
 * then every child activity in list order.
 */
package com.lorvemex.bpel.activity;

import com.lorvemex.core.bpel.activity.IBPELActivity;
import com.lorvemex.core.bpel.activity.IBPELLink;
import com.lorvemex.core.bpel1_1.activity.IBPELFlow1_1;
import com.lorvemex.core.entities.IXMLSerializable;
import com.lorvemex.core.entities.XMLSerializationException;
import com.lorvemex.core.xml.IXMLWriter;
import com.lorvemex.core.xml.XMLSerializerUtil;

import java.util.List;

/**
 * Writes the flow's links, then its activities, as the schema orders them.
 */
public class BPELFlowXMLSerializer extends BPELActivityXMLSerializer {

	@Override
	protected void serializeChildElements(IXMLWriter writer, boolean writeEnclosingTags, IXMLSerializable serializable)
			throws XMLSerializationException {
		// The flow's own targets and sources come first, as for any activity.
		super.serializeChildElements(writer, writeEnclosingTags, serializable);
		IBPELFlow1_1 flow = (IBPELFlow1_1) serializable;

		// A null links object produces no links element at all.
		if (flow.getLinks() != null) {
			List<IBPELLink> links = flow.getLinks().getLink();
			// Checked up front so that a links container with no entries produces no empty links
			// wrapper.
			boolean haslinks = links.iterator().hasNext();

			if (haslinks)
				writer.addStartTag("links");

			for (IBPELLink link : links)
				XMLSerializerUtil.getInstance().writeXML(link, writer);

			if (haslinks)
				writer.addEndTag("links");
		}

		// Activities are written after links, even when no links element was written.
		List<IBPELActivity> activities = flow.getActivity();
		for (IBPELActivity activity : activities)
			XMLSerializerUtil.getInstance().writeXML(activity, writer);
	}
}
