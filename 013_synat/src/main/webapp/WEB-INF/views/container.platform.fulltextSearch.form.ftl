<#-- container.platform.fulltextSearch.form: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "fulltextSearch.form">
<@c.model/>
<@c.errors "fulltextSearchCriteria"/>
<@c.form "/fulltextSearch/formProcessing" "post">
<@c.input "searchType" "searchType"/>
<p><label>id: <@spring.formInput "fulltextSearchCriteria.id"/></label> <@spring.showErrors "; "/></p>
<p><label>version: <@spring.formInput "fulltextSearchCriteria.version"/></label> <@spring.showErrors "; "/></p>
<p><label>language: <@spring.formInput "fulltextSearchCriteria.language"/></label> <@spring.showErrors "; "/></p>
<p><label>name: <@spring.formInput "fulltextSearchCriteria.name"/></label> <@spring.showErrors "; "/></p>
<p><label>description: <@spring.formInput "fulltextSearchCriteria.description"/></label> <@spring.showErrors "; "/></p>
<p><label>contributorUid: <@spring.formInput "fulltextSearchCriteria.contributorUid"/></label> <@spring.showErrors "; "/></p>
<p><label>contributorName: <@spring.formInput "fulltextSearchCriteria.contributorName"/></label> <@spring.showErrors "; "/></p>
<p><label>level: <@spring.formInput "fulltextSearchCriteria.level"/></label> <@spring.showErrors "; "/></p>
<p><label>ancestorId: <@spring.formInput "fulltextSearchCriteria.ancestorId"/></label> <@spring.showErrors "; "/></p>
<p><label>ancestorName: <@spring.formInput "fulltextSearchCriteria.ancestorName"/></label> <@spring.showErrors "; "/></p>
<p><label>keyword: <@spring.formInput "fulltextSearchCriteria.keyword"/></label> <@spring.showErrors "; "/></p>
<p><label>keywordExact: <@spring.formInput "fulltextSearchCriteria.keywordExact"/></label> <@spring.showErrors "; "/></p>
<p><label>externalIdentifier: <@spring.formInput "fulltextSearchCriteria.externalIdentifier"/></label> <@spring.showErrors "; "/></p>
<p><label>contentAvailability: <@spring.formInput "fulltextSearchCriteria.contentAvailability"/></label> <@spring.showErrors "; "/></p>
<p><label>date: <@spring.formInput "fulltextSearchCriteria.date"/></label> <@spring.showErrors "; "/></p>
<p><label>reference: <@spring.formInput "fulltextSearchCriteria.reference"/></label> <@spring.showErrors "; "/></p>
<p><label>all: <@spring.formInput "fulltextSearchCriteria.all"/></label> <@spring.showErrors "; "/></p>
<p><label>allMetadata: <@spring.formInput "fulltextSearchCriteria.allMetadata"/></label> <@spring.showErrors "; "/></p>
<p><label>categories: <@spring.formInput "fulltextSearchCriteria.categories"/></label> <@spring.showErrors "; "/></p>
</@c.form>
</@c.page>
