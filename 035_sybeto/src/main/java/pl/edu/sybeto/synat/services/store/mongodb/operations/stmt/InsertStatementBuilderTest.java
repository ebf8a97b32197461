package pl.edu.sybeto.synat.services.store.mongodb.operations.stmt;

import static org.fest.assertions.Assertions.assertThat;
import static org.fest.assertions.MapAssert.entry;
import static pl.edu.sybeto.synat.services.store.mongodb.operations.stmt.StatementBuilderHelper.*;

import com.mongodb.DB;
import com.mongodb.DBRef;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import org.mockito.Mockito;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

/**
 * The insert builder writes fields straight into the document, so keys are field names, not update
 * operators like the ones UpdateStatementBuilderTest expects.
 */
@Test
public class InsertStatementBuilderTest {

	private InsertStatementBuilder statementBuilder;

	@BeforeMethod
	public void setup() {
		statementBuilder = new InsertStatementBuilder();
	}

	public void shouldAddToArray() {
		// given field that should containd collection of values
		// when adding a value
		statementBuilder.addValueToArray(ARRAY_FIELD_1, VALUE_1);
		// than collection contains this value
		Map<?, ?> result = getResultMap(statementBuilder);
		assertThat(result).hasSize(1);
		assertThat(result.keySet()).containsOnly(ARRAY_FIELD_1);
		// This checks only that there is one entry, the array itself. What the array holds is
		// checked in shouldAddIntoTwoArrays.
		assertThat(result.values()).hasSize(1);

	}

	public void shouldAddTwoValuesToArray() {
		// given one field
		// when adding two values to it
		statementBuilder.addValueToArray(ARRAY_FIELD_1, VALUE_1);
		statementBuilder.addValueToArray(ARRAY_FIELD_1, VALUE_2);
		// than result contains only one field
		Map<?, ?> result = getResultMap(statementBuilder);
		// Adding to the same field twice keeps one key. The values are collected in a single
		// collection under it, not in a second entry.
		assertThat(result).hasSize(1);
	}

	public void shouldAddIntoTwoArrays() {
		// given two fields
		// when adding a values
		statementBuilder.addValueToArray(ARRAY_FIELD_1, VALUE_1);
		statementBuilder.addValueToArray(ARRAY_FIELD_2, VALUE_2);
		// than result contains two fields
		Map<?, ?> result = getResultMap(statementBuilder);
		assertThat(result).hasSize(2);
		assertThat(result.keySet()).containsOnly(ARRAY_FIELD_1, ARRAY_FIELD_2);
		// field one contains ony VALUE_1
		assertThat(result.get(ARRAY_FIELD_1)).isInstanceOf(Collection.class);
		assertThat( (Collection<?>) result.get(ARRAY_FIELD_1)).containsOnly(VALUE_1);
		// field two contains only VALUE_2
		assertThat(result.get(ARRAY_FIELD_2)).isInstanceOf(Collection.class);
		assertThat( (Collection<?>) result.get(ARRAY_FIELD_2)).containsOnly(VALUE_2);
	}

	/**
	 * An insert has nothing to remove from, so every removal method is expected to throw
	 * IllegalStateException rather than be ignored.
	 */
	@Test(expectedExceptions = IllegalStateException.class)
	public void shoudThrowExecptionOnElementRemoval() {
		// given a element to remove
		// when remove request
		statementBuilder.removeElement(ARRAY_FIELD_1);
		// than exception is thrown
	}

	@Test(expectedExceptions = IllegalStateException.class)
	public void shoudThrowExecptionOnValueFromArrayRemoval() {
		// given a value to remove
		// when remove request
		statementBuilder.removeValueFromArray(ARRAY_FIELD_1, VALUE_1);
		// than exception is thrown
	}

	/**
	 * The collection variant is rejected the same way, even when it holds values.
	 */
	@Test(expectedExceptions = IllegalStateException.class)
	public void shoudThrowExecptionOnValuesFromArrayRemoval() {
		// given a collection of values to remove
		Collection<String> collection = new ArrayList<String>(2);
		collection.add(VALUE_1);
		collection.add(VALUE_2);
		// when remove request
		statementBuilder.removeValuesFromArray(ARRAY_FIELD_1, collection);
		// than exception is thrown
	}

	public void shouldSetValue() {
		// given a field to set
		// when set action
		statementBuilder.setValue(FIELD_NAME_1, VALUE_1);
		// than result contains data
		Map<?, ?> result = getResultMap(statementBuilder);
		assertThat(result).hasSize(1);
		assertThat(result.keySet()).containsOnly(FIELD_NAME_1);
		assertThat(result.values()).containsOnly(VALUE_1);
	}

	public void shouldSetTwoValue() {
		// given a field to set
		// when set action
		statementBuilder.setValue(FIELD_NAME_1, VALUE_1);
		statementBuilder.setValue(FIELD_NAME_2, VALUE_2);
		// than result contains data
		Map<?, ?> result = getResultMap(statementBuilder);
		assertThat(result).hasSize(2);
		assertThat(result.keySet()).containsOnly(FIELD_NAME_1, FIELD_NAME_2);
		assertThat(result.values()).containsOnly(VALUE_1, VALUE_2);
		
		assertThat(result).includes( entry(FIELD_NAME_1, VALUE_1), entry(FIELD_NAME_2, VALUE_2) );
	}

	public void shouldOverrideValue() {
		// given a field to overrite
		// when set action
		statementBuilder.setValue(FIELD_NAME_1, VALUE_1);
		// A later setValue on the same field replaces the earlier value, as the single VALUE_2
		// entry shows.
		statementBuilder.setValue(FIELD_NAME_1, VALUE_2);
		// than result contains data
		Map<?, ?> result = getResultMap(statementBuilder);
		assertThat(result).hasSize(1);
		assertThat(result).includes( entry(FIELD_NAME_1, VALUE_2) );
	}
	
	public void shouldSetTimestamp() {
		// given a field to set
		// when set action
		statementBuilder.setTimestamp(FIELD_NAME_1);
		// than result contains data
		Map<?, ?> result = getResultMap(statementBuilder);
		// Only the key is asserted, because the timestamp value is not fixed by the test.
		assertThat(result).hasSize(1);
		assertThat(result.keySet()).containsOnly(FIELD_NAME_1);
	}
	
	public void shouldSetManyOperations() {
		// given some data to set 
		// when set action
		statementBuilder.setTimestamp(FIELD_NAME_1);
		statementBuilder.setValue(FIELD_NAME_2,VALUE_1);
		// do some stuff to arrays
		statementBuilder.addValueToArray(ARRAY_FIELD_1, VALUE_2);
		statementBuilder.addValueToArray(ARRAY_FIELD_2, VALUE_1);
		statementBuilder.addValueToArray(ARRAY_FIELD_2, VALUE_2);
		// than result contains data
		Map<?, ?> result = getResultMap(statementBuilder);
		
		// Plain values and array fields share one flat key space in the insert document.
		assertThat(result.keySet()).containsOnly(FIELD_NAME_1, FIELD_NAME_2, ARRAY_FIELD_1, ARRAY_FIELD_2);
		
		assertThat(result).includes( entry(FIELD_NAME_2, VALUE_1) );
		
		assertThat(result.get(ARRAY_FIELD_1)).isInstanceOf(Collection.class);
		assertThat( (Collection<?>) result.get(ARRAY_FIELD_1)).containsOnly(VALUE_2);
		
		assertThat(result.get(ARRAY_FIELD_2)).isInstanceOf(Collection.class);
		assertThat( (Collection<?>) result.get(ARRAY_FIELD_2)).containsOnly(VALUE_1, VALUE_2);
		
	}
	
	/**
	 * An empty collection adds no key at all, so the document stays empty instead of holding an
	 * empty array.
	 */
	public void shouldSkipIfArrayIsEmpty(){
		// giving empty collection to the addValuesToArray(...) function
		statementBuilder.addValuesToArray(ARRAY_FIELD_1,
				Collections.<String> emptyList());
		// expecting empty result
		Map<?, ?> result = getResultMap(statementBuilder);
		assertThat(result).isEmpty();
		
	}
	
	/**
	 * A bare mock DB is enough here. The test reads the id and collection name back through
	 * DBRef.getId and getRef.
	 */
	public void shouldAddBinaryReference(){
		// given empty DB mock
		DB db = Mockito.mock(DB.class);
		// and add binary references
		statementBuilder.addBinaryReferance(FIELD_NAME_1, db, StatementBuilderHelper.REF_ID, BIN_COLLECTION_NAME);
		Map<?, ?> result = getResultMap(statementBuilder);
		assertThat(result).hasSize(1);
		assertThat(result.keySet()).containsOnly(FIELD_NAME_1);
		assertThat(result.get(FIELD_NAME_1)).isInstanceOf(DBRef.class);
		assertThat(((DBRef)result.get(FIELD_NAME_1)).getId()).isEqualTo(StatementBuilderHelper.REF_ID);
		assertThat(((DBRef)result.get(FIELD_NAME_1)).getRef()).isEqualTo(BIN_COLLECTION_NAME);
	}
}
