package pl.edu.sybeto.synat.services.store.mongodb.operations.stmt;

import static org.fest.assertions.Assertions.assertThat;
import static pl.edu.sybeto.synat.services.store.mongodb.operations.stmt.StatementBuilderHelper.*;

import com.mongodb.DB;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import org.fest.assertions.MapAssert;
import org.mockito.Mockito;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

/**
 * The update builder groups fields under operators: $set holds field to value, $addToSet holds
 * field to {$each: [...]}, $unset holds field to "1", and $pullAll holds field to [...].
 */
@Test(groups={"basic"})
public class UpdateStatementBuilderTest {
	
	// These keys must match the builder's output exactly, since the assertions look them up by
	// name.
	private static final String CMD_ADD_TO_SET = "$addToSet";
	private static final String CMD_UNSET = "$unset";
	private static final String CMD_EACH = "$each";
	private static final String CMD_PULL_ALL = "$pullAll";
	private static final String CMD_SET = "$set";
	private static final String CMD_REF ="$ref";
	private static final String CMD_ID ="$id";
	
	private UpdateStatementBuilder statementBuilder;
	
	@BeforeMethod
	public void setup(){
		statementBuilder = new UpdateStatementBuilder();
	}
	
	@Test(enabled=true)
	public void shouldAddToArray(){
		// given field that should containd collection of values
		// when adding a value
		statementBuilder.addValueToArray(ARRAY_FIELD_1, VALUE_1);
		// than collection contains this value
		Map<?,?> result = getResultMap(statementBuilder);
		assertThat(result).hasSize(1);
		
		// The path is result, then $addToSet, then ARRAY_FIELD_1. That innermost map holds the
		// $each list.
		Map<?,?> fieldMap = assertSubMaps( result, CMD_ADD_TO_SET,ARRAY_FIELD_1 );
		
		assertMapContainsCollection(fieldMap, CMD_EACH, VALUE_1);
		
	}

	public void shouldAddTwoValuesToArray(){
		// given one field
		// when adding two values to it
		statementBuilder.addValueToArray(ARRAY_FIELD_1, VALUE_1);
		statementBuilder.addValueToArray(ARRAY_FIELD_1, VALUE_2);
		// than result contains only list of values to add 
		Map<?,?> result = getResultMap(statementBuilder);
		
		Map<?,?> fieldMap = assertSubMaps( result, CMD_ADD_TO_SET,ARRAY_FIELD_1 );
		
		// Repeated adds to the same field merge into one $each list. They are not written as
		// separate $addToSet entries.
		assertMapContainsCollection(fieldMap, CMD_EACH, VALUE_1,  VALUE_2);
		
	}
	
	public void shouldAddIntoTwoArrays(){
		// given two fields
		// when adding a values
		statementBuilder.addValueToArray(ARRAY_FIELD_1, VALUE_1);
		statementBuilder.addValueToArray(ARRAY_FIELD_2, VALUE_2);
		// than result contains two fields
		Map<?,?> result = getResultMap(statementBuilder);
		// field one contains ony VALUE_1
		Map<?,?> field1Map = assertSubMaps( result, CMD_ADD_TO_SET,ARRAY_FIELD_1 );
		assertMapContainsCollection(field1Map, CMD_EACH, VALUE_1);
		// field two contains ony VALUE_2
		Map<?,?> field2Map = assertSubMaps( result, CMD_ADD_TO_SET,ARRAY_FIELD_2 );
		assertMapContainsCollection(field2Map, CMD_EACH, VALUE_2);
	}
	
	
	public void shoudUnsetWhenRemoveElement(){
		// given a element to remove
		// when remove request
		statementBuilder.removeElement(ARRAY_FIELD_1);
		// than $unset command is added
		
		Map<?,?> result = getResultMap(statementBuilder);
		Map<?,?> fieldMap = assertSubMaps(result, CMD_UNSET);
		
		assertThat(fieldMap).hasSize(1);
		assertThat(fieldMap.keySet()).containsOnly(ARRAY_FIELD_1);
		// The $unset value is the string "1". An equality check against the integer 1 would fail.
		assertThat(fieldMap.get(ARRAY_FIELD_1)).isEqualTo("1");
	}
	
	@Test
	public void shoudMarkElementToRemove(){
		// given a value to remove
		// when remove request
		statementBuilder.removeValueFromArray(ARRAY_FIELD_1, VALUE_1);
		// than pullAll keyword in added for vatious array fields
		Map<?,?> result = getResultMap(statementBuilder);
		Map<?,?> fieldMap = assertSubMaps(result, CMD_PULL_ALL);
		
		assertMapContainsCollection(fieldMap, ARRAY_FIELD_1, VALUE_1);
	}
	
	@Test
	public void shoudMarkTwoElementToRemove(){
		// given two value to remove
		// when remove request
		statementBuilder.removeValueFromArray(ARRAY_FIELD_1, VALUE_1);
		statementBuilder.removeValueFromArray(ARRAY_FIELD_1, VALUE_2);
		// than pullAll keyword in added for vatious array fields
		Map<?,?> result = getResultMap(statementBuilder);
		Map<?,?> fieldMap = assertSubMaps(result, CMD_PULL_ALL);
		
		// $pullAll lists the values directly under the field, with no $each wrapper. Repeated
		// removals on the same field accumulate there.
		assertMapContainsCollection(fieldMap, ARRAY_FIELD_1, VALUE_1, VALUE_2);
	}
	
	@Test
	public void shoudMarkTwoElementInTwoArraysToRemove(){
		// given two value to remove
		// when remove request
		statementBuilder.removeValueFromArray(ARRAY_FIELD_1, VALUE_1);
		statementBuilder.removeValueFromArray(ARRAY_FIELD_2, VALUE_2);
		// than pullAll keyword in added for VATIOUS array fields
		Map<?,?> result = getResultMap(statementBuilder);
		// Removals from different arrays share the single $pullAll map, one key per field.
		Map<?,?> fieldMap = assertSubMaps(result, CMD_PULL_ALL);
		
		assertMapContainsCollection(fieldMap, ARRAY_FIELD_1, VALUE_1);
		assertMapContainsCollection(fieldMap, ARRAY_FIELD_2, VALUE_2);
	}
	
	public void shouldSetValue(){
		// given a field to set
		// when set action
		statementBuilder.setValue(FIELD_NAME_1, VALUE_1);
		// than result contains data
		Map<?,?> result = getResultMap(statementBuilder);
		
		Map<?,?> fieldMap = assertSubMaps(result, CMD_SET);
		
		assertThat(fieldMap.keySet()).containsOnly(FIELD_NAME_1);
		assertThat(fieldMap.values()).containsOnly(VALUE_1);
	}

	public void shouldSetTwoValue(){
		// given a field to set
		// when set action
		statementBuilder.setValue(FIELD_NAME_1, VALUE_1);
		statementBuilder.setValue(FIELD_NAME_2, VALUE_2);
		// than result contains data
		Map<?,?> result = getResultMap(statementBuilder);
		
		Map<?,?> fieldMap = assertSubMaps(result, CMD_SET);
		
		assertThat(fieldMap).hasSize(2);
		assertThat(fieldMap.keySet()).containsOnly(FIELD_NAME_1, FIELD_NAME_2);
		assertThat(fieldMap.values()).containsOnly(VALUE_1, VALUE_2);
		
		assertThat(fieldMap).includes(MapAssert.entry(FIELD_NAME_1, VALUE_1), MapAssert.entry(FIELD_NAME_2, VALUE_2));
		
	}
	
	public void shouldOverrideValue(){
		// given a field to overwrite
		// when set action
		statementBuilder.setValue(FIELD_NAME_1, VALUE_1);
		statementBuilder.setValue(FIELD_NAME_1, VALUE_2);
		// than result contains data
		Map<?,?> result = getResultMap(statementBuilder);
		Map<?,?> fieldMap = assertSubMaps(result, CMD_SET);
		
		assertThat(fieldMap).hasSize(1);
		assertThat(fieldMap).includes(MapAssert.entry(FIELD_NAME_1, VALUE_2));
	}
	
	public void shouldSetTimestamp(){
		// given a field to set
		// when set action
		statementBuilder.setTimestamp(FIELD_NAME_1);
		// than result contains data
		Map<?,?> result = getResultMap(statementBuilder);
		// As with $set values, only the key is asserted for the timestamp, not its value.
		Map<?,?> fieldMap = assertSubMaps(result, CMD_SET);		
		assertThat(fieldMap).hasSize(1);
		assertThat(fieldMap.keySet()).containsOnly(FIELD_NAME_1);
	}

	public void shouldSetManyOperations(){
		// given some data to set
		// when set action
		statementBuilder.setTimestamp(FIELD_NAME_1);
		statementBuilder.setValue(FIELD_NAME_2,VALUE_1);
		// do some stuff to arrays
		statementBuilder.addValueToArray(ARRAY_FIELD_1, VALUE_2);
		statementBuilder.addValueToArray(ARRAY_FIELD_2, VALUE_1);
		statementBuilder.addValueToArray(ARRAY_FIELD_2, VALUE_2);
		// than result contains data
		Map<?,?> result = getResultMap(statementBuilder);
		
		// $set and $addToSet appear side by side as top-level keys of one update document.
		Map<?,?> setFieldMap = assertSubMaps(result, CMD_SET);
		Map<?,?> addFieldMap = assertSubMaps(result, CMD_ADD_TO_SET);
		
		assertThat(setFieldMap.keySet()).containsOnly(FIELD_NAME_1, FIELD_NAME_2);
		assertThat(addFieldMap.keySet()).containsOnly(ARRAY_FIELD_1,ARRAY_FIELD_2);
		

		assertThat(setFieldMap).includes(MapAssert.entry(FIELD_NAME_2, VALUE_1));

		Map<?,?> arrayField1Map = assertSubMaps( addFieldMap, ARRAY_FIELD_1 );
		assertMapContainsCollection(arrayField1Map, CMD_EACH, VALUE_2);

		Map<?,?> arrayField2Map = assertSubMaps( addFieldMap, ARRAY_FIELD_2 );
		assertMapContainsCollection(arrayField2Map, CMD_EACH, VALUE_1, VALUE_2);
	}

	// An empty collection creates no $addToSet with an empty $each. The whole document stays
	// empty.
	public void shouldSkipIfArrayIsEmpty(){
		// giving empty collection to the addValuesToArray(...) function
		statementBuilder.addValuesToArray(ARRAY_FIELD_1,
				Collections.<String> emptyList());
		// expecting empty result
		Map<?, ?> result = getResultMap(statementBuilder);
		assertThat(result).isEmpty();

	}
	
	public void shouldAddBinaryReference(){
		// given empty DB mock
		DB db = Mockito.mock(DB.class);
		// and add binary references
		statementBuilder.addBinaryReferance(FIELD_NAME_1, db, StatementBuilderHelper.REF_ID, BIN_COLLECTION_NAME);
		Map<?, ?> result = getResultMap(statementBuilder);
		// Under $set the reference appears as a map holding exactly $ref (the collection name) and
		// $id.
		Map<?,?> refMapResult = assertSubMaps(result, CMD_SET,FIELD_NAME_1 );
		
		assertThat(refMapResult.keySet()).containsOnly(CMD_REF, CMD_ID);
		assertThat(refMapResult).includes(MapAssert.entry(CMD_REF, BIN_COLLECTION_NAME), MapAssert.entry(CMD_ID, REF_ID) );
	}
	
	// containsOnly ignores order, but it fails on any value missing from or extra to the given
	// list.
	private void assertMapContainsCollection(Map<?, ?> map, String command,	Object... values) {
		assertThat(map.keySet()).contains(command);
		assertThat(map.get(command)).isInstanceOf(Collection.class);
		assertThat( (Collection<?>) map.get(command)).containsOnly(values);		
	}

	// Walks nested maps key by key. Each key must exist and point to a Map, and the innermost map
	// is returned. With no keys, the map itself is returned.
	private Map<?,?> assertSubMaps( Map<?,?> map, String... keys ){
		
		Map<?,?> innerMap = map;
		for(String key : keys){
			assertThat(innerMap.keySet()).contains(key);
			assertThat(innerMap.get(key)).isInstanceOf(Map.class);
			innerMap = (Map<?, ?>) innerMap.get(key);
		}
		return innerMap;
	}
	
}
