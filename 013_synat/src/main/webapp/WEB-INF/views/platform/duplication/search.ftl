<#-- platform/duplication/search: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "search">
<@c.model/>
<@c.form "/store/duplication/search" "get" false>
<@c.input name="duplicateDocumentId" label="duplicateDocumentId" value=(query.duplicateDocumentId)!""/>
<@c.input name="baseDuplicatedDocumentId" label="baseDuplicatedDocumentId" value=(query.baseDuplicatedDocumentId)!""/>
<@c.input name="currentDuplicatedDocumentId" label="currentDuplicatedDocumentId" value=(query.currentDuplicatedDocumentId)!""/>
<p><label>processed: <select name="processed"><option value="">any</option><option>true</option><option>false</option></select></label></p>
</@c.form>
</@c.page>
