/*
 * Tests the annotation-driven XML Persister by writing an object graph, reading it back and
 * writing it again, and checks the older Persister_Old reader against valid and malformed input.
 * The nested classes are fixtures: Item is the root of the round trip and brings in attributes,
 * elements, value converters, a union list, a map and an inline list. The converters that resolve
 * skill ids get their Rules through the "rules" context entry, which setUp registers with
 * Persister.putContext before each test, so every read of a skill depends on that call. A
 * SerializationException is the expected outcome for unknown ids, missing required attributes and
 * unreadable markup.
 */
package org.cymeren.simplepersist;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLEventReader;
import javax.xml.stream.events.StartElement;

import org.cymeren.simplepersist.marshaller.XmlNode;
import org.cymeren.simplepersist.unmarshal.XMLTreeItem;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Round trip through Persister with small annotated classes shaped like
 * the Ubiquity Talent;
 * Persister_Old's own reader too.
 */
public class PersisterTest {

	/** Stands for the rules system in the Persister context */
	public static class Rules {
		/**
		 * Keys are the ids that end up in the XML, so a read hands back the very Skill instance
		 * stored here, which the assertSame checks depend on.
		 */
		Map<String,Skill> skills = new HashMap<>();
	}

	public static class Skill {
		@Attribute String id;
		public Skill() {}
		Skill(String id) { this.id = id; }
	}

	/**
	 * The one name listed lines up with the constructor's single Rules parameter and is the same
	 * key that setUp passes to Persister.putContext.
	 */
	@ConstructorParams({"rules"})
	public static class SkillConverter implements StringValueConverter<Skill> {
		private Rules rules;
		public SkillConverter(Rules rules) { this.rules = rules; }
		public String write(Skill value) { return value.id; }
		// An unknown id makes the read fail instead of returning null;
		// missingOrUnknownValuesAreRefused relies on this for the id "fly".
		public Skill read(String id) throws SerializationException {
			if (!rules.skills.containsKey(id))
				throw new SerializationException("Unknown skill "+id);
			return rules.skills.get(id);
		}
	}

	@ConstructorParams({"rules"})
	public static class SkillElementConverter implements XMLElementConverter<Skill> {
		private SkillConverter conv;
		public SkillElementConverter(Rules rules) { conv = new SkillConverter(rules); }
		// Only the id is written, as a "skill" attribute. read takes that same attribute from the
		// start event and passes it to SkillConverter, so both directions use one id format.
		public void write(XmlNode node, Skill value) { node.setAttribute("skill", value.id); }
		public Skill read(XMLTreeItem node, StartElement ev, XMLEventReader evRd) throws SerializationException {
			return conv.read(ev.getAttributeByName(new QName("skill")).getValue());
		}
	}

	public enum Color { RED, @EnumValue("gr") GREEN, @EnumValue("bl") BLUE }

	public static class Req {}
	public static class SkillReq extends Req {
		/**
		 * Written under the attribute name idref rather than the field name, and turned into text
		 * by SkillConverter, so only the skill id appears in the XML.
		 */
		@Attribute(name="idref") @AttribConvert(SkillConverter.class) Skill skill;
		/**
		 * Optional. In the round trip it is set to 2 and is expected to come back as 2.
		 */
		@Attribute(required=false) int val;
	}
	public static class ColorReq extends Req {
		@Attribute Color color;
	}

	@SuppressWarnings("serial")
	@Root(name="requires")
	@ElementListUnion({
		@ElementList(entry="skillreq", type=SkillReq.class),
		@ElementList(entry="colorreq", type=ColorReq.class)
	})
	public static class ReqList extends ArrayList<Req> {}

	public static class Value {
		@Attribute(name="idref") @AttribConvert(SkillConverter.class) Skill skill;
		@Attribute(required=false) boolean chosen;
	}

	@Root(name="part")
	public static class Part {
		@Attribute String id;
		@Element String label;
	}

	public static class ItemsConverter implements XMLElementConverter<List<String>> {
		/**
		 * The whole list is packed into one comma-joined attribute: ["x","y"] becomes items="x,y".
		 * The read side splits on "," again, so an item that contains a comma comes back as
		 * several items.
		 */
		public void write(XmlNode node, List<String> value) { node.setAttribute("items", String.join(",", value)); }
		public List<String> read(XMLTreeItem node, StartElement ev, XMLEventReader evRd) {
			// List.of returns an immutable list, so the map value that is read cannot be changed
			// in place.
			return List.of(ev.getAttributeByName(new QName("items")).getValue().split(","));
		}
	}

	@Root(name="lists")
	public static class Lists {
		/**
		 * valConvert applies ItemsConverter to each map value. The test XML shows the map layout:
		 * an element entry per pair, with key and value children.
		 */
		@Element @MapConvert(valConvert=ItemsConverter.class) Map<String,List<String>> byKey;
	}

	/** A list class whose entries are named by its own @ElementList */
	@SuppressWarnings("serial")
	@ElementList(entry="n", type=String.class)
	public static class Names extends ArrayList<String> {}

	/**
	 * It has only a String constructor. The old-reader test expects reading a fixed element into
	 * it to throw.
	 */
	public static class Fixed {
		public Fixed(String id) {}
	}

	@Root(name="box")
	public static class Box {
		@Attribute Color color;
		@Element Fixed fixed;
		@Element Names names;
		@ElementList(entry="val", type=Value.class) List<Value> values = new ArrayList<>();
		@Element Map<String,Part> parts;
	}

	@Root(name="talent")
	public static class Item {
		@Attribute String id;
		@Attribute Color color;
		@Attribute Date created;
		@Element String name;
		@Element int size;
		@Element Color shade;
		@Element(required=false) byte[] image;
		@Element(name="requires") ReqList requirements = new ReqList();
		@ElementList(entry="skillref", type=Skill.class, convert=SkillElementConverter.class)
		List<Skill> skillOptions = new ArrayList<>();
		@ElementList(entry="val", type=Value.class) List<Value> values = new ArrayList<>();
		@ElementList(entry="tag", type=Part.class, inline=true) List<Part> tags;
		@Element Map<String,Part> parts = new HashMap<>();
	}

	/**
	 * JUnit creates a new test instance for each test method by default, so these fields start
	 * empty every time and setUp fills them.
	 */
	private Rules rules = new Rules();
	private Persister persister = new Persister();

	//-------------------------------------------------------------------
	@BeforeEach
	void setUp() {
		rules.skills.put("ride", new Skill("ride"));
		rules.skills.put("shoot", new Skill("shoot"));
		// putContext is called on the class, not on an instance, so the separate Persister created
		// for reading in the round trip can resolve skills too.
		Persister.putContext("rules", rules);
	}

	//-------------------------------------------------------------------
	private String write(Object data) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		persister.write(data, out);
		// The output is decoded as UTF-8, and the read side encodes the text back as UTF-8, so
		// both halves of the round trip use the same charset.
		return out.toString(StandardCharsets.UTF_8);
	}

	//-------------------------------------------------------------------
	@Test
	void writtenGraphReadsBackEqual() throws Exception {
		Item item = new Item();
		item.id = "T1";
		item.color = Color.RED;
		// Date equality compares milliseconds, so the written form must keep the trailing 123 ms
		// for the assertion on created to pass.
		item.created = new Date(1577934245123L);
		// Contains &, < and > plus a non-ASCII letter, all of which must be escaped or encoded and
		// then come back unchanged.
		item.name = "Jack & Jill <Ärger>";
		item.size = 170;
		item.shade = Color.GREEN;
		// (byte)200 is -56, so a negative byte is part of the binary round trip.
		item.image = new byte[] {1, 2, 3, (byte)200};
		SkillReq sreq = new SkillReq(); sreq.skill = rules.skills.get("ride"); sreq.val = 2;
		ColorReq creq = new ColorReq(); creq.color = Color.GREEN;
		item.requirements.add(sreq);
		item.requirements.add(creq);
		item.skillOptions.add(rules.skills.get("shoot"));
		item.skillOptions.add(rules.skills.get("ride"));
		Value v1 = new Value(); v1.skill = rules.skills.get("ride"); v1.chosen = true;
		// chosen stays at its default false, which is checked after reading.
		Value v2 = new Value(); v2.skill = rules.skills.get("shoot");
		item.values.add(v1);
		item.values.add(v2);
		Part p1 = new Part(); p1.id = "p1"; p1.label = "first";
		Part p2 = new Part(); p2.id = "p2"; p2.label = "second";
		item.tags = new ArrayList<>(List.of(p1, p2));
		// p1 is both a tag and a map value, so the same object is written twice.
		item.parts.put("a", p1);

		String xml = write(item);
		Item read = new Persister().read(Item.class, new java.io.ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));

		// Comparing the second write with the first covers the whole output, not only the fields
		// asserted below.
		assertEquals(xml, write(read));
		assertEquals("T1", read.id);
		assertEquals(Color.RED, read.color);
		assertEquals(item.created, read.created);
		assertEquals(item.name, read.name);
		assertEquals(170, read.size);
		assertEquals(Color.GREEN, read.shade);
		assertArrayEquals(item.image, read.image);
		assertEquals(2, read.requirements.size());
		// assertSame shows that the converter returned the instance held in rules, not an equal
		// copy.
		assertSame(rules.skills.get("ride"), ((SkillReq)read.requirements.get(0)).skill);
		assertEquals(2, ((SkillReq)read.requirements.get(0)).val);
		assertEquals(Color.GREEN, ((ColorReq)read.requirements.get(1)).color);
		assertEquals(List.of(rules.skills.get("shoot"), rules.skills.get("ride")), read.skillOptions);
		assertSame(rules.skills.get("shoot"), read.values.get(1).skill);
		assertTrue(read.values.get(0).chosen);
		assertFalse(read.values.get(1).chosen);
		assertEquals(List.of("p1", "p2"), List.of(read.tags.get(0).id, read.tags.get(1).id));
		assertEquals("first", read.parts.get("a").label);
	}

	//-------------------------------------------------------------------
	@Test
	void mapValueOfGenericTypeReadWithConverter() throws Exception {
		// The byKey map has one entry. Its value element carries only the items attribute that
		// ItemsConverter reads.
		String xml = "<lists><byKey><element><key>k</key><value items=\"x,y\"/></element></byKey></lists>";
		assertEquals(List.of("x", "y"), persister.read(Lists.class, xml).byKey.get("k"));
	}

	//-------------------------------------------------------------------
	@Test
	void oldReaderReadsEnumValuesAndReportsBadInput() throws Exception {
		Persister_Old old = new Persister_Old();
		// The attribute "bl" maps to BLUE through its @EnumValue.
		assertEquals(Color.BLUE, old.read(Box.class, "<box color=\"bl\"/>").color);
		// Each of these five inputs must make the old reader throw a SerializationException. The
		// xml string is passed as the failure message so that a failure shows which input passed.
		for (String xml : List.of("<box color=\"RED\"><?pi data?></box>",
				"<box color=\"RED\"><fixed/></box>",
				"<box color=\"RED\"><values><value/></values></box>",
				"<box color=\"RED\"><names><n>x</n></names></box>",
				"<box color=\"RED\"><parts><element><key>a</key><value type=\"org.example.Missing\"/></element></parts></box>"))
			assertThrows(SerializationException.class, () -> old.read(Box.class, xml), xml);
	}

	//-------------------------------------------------------------------
	@Test
	void missingOrUnknownValuesAreRefused() {
		// id is left out while color and created are present, so exactly one required attribute is
		// missing.
		String noId = "<talent color=\"RED\" created=\"2020-01-02T03:04:05+01:00\"><name>x</name></talent>";
		SerializationException e = assertThrows(SerializationException.class, () -> persister.read(Item.class, noId));
		// The message lists missing attribute names in brackets, here just id.
		assertTrue(e.getMessage().contains("Missing attributes [id]"), e.getMessage());
		// "fly" is not in rules.skills, which holds only ride and shoot, so
		// SkillElementConverter's read fails inside SkillConverter.read.
		String unknownSkill = "<talent id=\"T\" color=\"gr\" created=\"2020-01-02T03:04:05+01:00\"><skillOptions><skillref skill=\"fly\"/></skillOptions></talent>";
		assertThrows(SerializationException.class, () -> persister.read(Item.class, unknownSkill));
	}

}
